/*
 * Function node whose XPP name is ceil and whose BSN name is dceil.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNCeiling extends MNFunc {

    public MNCeiling() {
        super();
        xppOp = "ceil";
        bsnOp = "dceil";

    }

}
