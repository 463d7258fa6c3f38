/*
 * Sets the power operator text: ^ in xpp output and ** in bsn output.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNPower extends MNBinary {
	public MNPower() {
		super();
		this.xppOp = "^";
		this.bsnOp = "**";
	}
}
