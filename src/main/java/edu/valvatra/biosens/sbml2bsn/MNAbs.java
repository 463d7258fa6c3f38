/*
 * Function node whose XPP name is abs and whose BSN name is dabs.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNAbs extends MNFunc {

    public MNAbs() {
        super();
        xppOp = "abs";
        bsnOp = "dabs";

    }

}
