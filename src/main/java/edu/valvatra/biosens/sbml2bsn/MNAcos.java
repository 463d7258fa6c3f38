/*
 * Function node whose XPP name is acos and whose BSN name is dacos.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNAcos extends MNFunc {

    public MNAcos() {
        super();
        xppOp = "acos";
        bsnOp = "dacos";
    }

}
