/*
 * Function node whose XPP name is asin and whose BSN name is dasin.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNAsin extends MNFunc {

    public MNAsin() {
        super();
        xppOp = "asin";
        bsnOp = "dasin";
    }

}
