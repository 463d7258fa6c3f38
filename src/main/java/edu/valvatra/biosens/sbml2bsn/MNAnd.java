/*
 * N-ary node whose XPP operator is & and whose BSN operator is .AND.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNAnd extends MNNary {

    public MNAnd() {
        super();
        xppOp = "&";
        bsnOp = ".AND.";
    }

}
