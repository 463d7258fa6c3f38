/*
 * Sets the constant's text to pi for xpp output and PI for bsn output.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNPi extends MNConstant {
	public MNPi() {
		super();
		this.xppText = "pi";
		this.bsnText = "PI";
	}
}
