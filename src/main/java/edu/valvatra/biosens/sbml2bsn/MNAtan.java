/*
 * Function node whose XPP name is atan and whose BSN name is datan.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNAtan extends MNFunc {

    public MNAtan() {
        super();
        xppOp = "atan";
        bsnOp = "datan";
    }

}
