/*
 * Boolean true, written 1 for xpp and .TRUE. for bsn, and reported as not pure math.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNTrue extends MNConstant {
	public MNTrue() {
		super();
		this.xppText = "1";
		this.bsnText = ".TRUE.";
	}

	public boolean isPureMath() {
		return false;
	}
}
