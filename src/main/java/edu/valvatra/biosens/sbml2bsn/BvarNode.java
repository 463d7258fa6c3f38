/*
 * Wraps the MNCi of a bound variable; MNCi rendering compares against that MNCi's text.
 */
package edu.valvatra.biosens.sbml2bsn;

public class BvarNode {

    private MNCi ci = null;

    public BvarNode() {
    }

    public void setCi(MNCi ci) {
        this.ci = ci;
    }

    public MNCi getCi() {
        return this.ci;
    }

}
