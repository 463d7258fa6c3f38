/*
 * N-ary logical xor, written xor for xpp and .XOR. for bsn, and reported as not pure math.
 */
package edu.valvatra.biosens.sbml2bsn;

public class MNXor extends MNNary {
	public MNXor() {
		super();
		this.xppOp = "xor";
		this.bsnOp = ".XOR.";
	}

	public boolean isPureMath() {
		return false;
	}
}
