/*
 * Sets the function name to tan for xpp output and dtan for bsn.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNTan extends MNFunc {
	public MNTan() {
		super();
		this.xppOp = "tan";
		this.bsnOp = "dtan";
	}
}
