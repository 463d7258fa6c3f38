/*
 * Package-private pair of a MathNode and a boolean neg, both public and mutable.
 */
package edu.valvatra.biosens.sbml2bsn;

class CRNode {

	public MathNode node;
	public boolean neg;

	public CRNode(MathNode node, boolean neg) {
		this.node = node;
		this.neg = neg;
	}

}
