/*
 * Sets the function name to sin for xpp output and dsin for bsn.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNSin extends MNFunc {
	public MNSin() {
		super();
		this.xppOp = "sin";
		this.bsnOp = "dsin";
	}
}
