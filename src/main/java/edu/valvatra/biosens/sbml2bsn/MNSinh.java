/*
 * Sets the function name to sinh for xpp output and dsinh for bsn.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNSinh extends MNFunc {
	public MNSinh() {
		super();
		this.xppOp = "sinh";
		this.bsnOp = "dsinh";
	}
}
