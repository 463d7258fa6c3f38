/*
 * Sets the function name to tanh for xpp output and dtanh for bsn.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNTanh extends MNFunc {
	public MNTanh() {
		super();
		this.xppOp = "tanh";
		this.bsnOp = "dtanh";
	}
}
