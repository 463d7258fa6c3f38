package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Base node of the expression tree. Children are stored from index zero but addressed from 1
 * through getChild.
 */
public abstract class MathNode {
	protected ArrayList children;
	protected MathNode parent;
	public MathNode() {
		children = new ArrayList();
		parent = null;
	}
	/**
	 * Sets the back link to the parent, so a node should be added to only one parent.
	 */
	public void addChild(MathNode kid) {
		kid.parent = this;
		children.add(kid);
	}
	/**
	 * Returns null for any index past the last child, which the loops use to stop. An index of 0
	 * or below is not guarded.
	 */
	public MathNode getChild(int idx) {
		// children go in order starting from zero, but the MathNodes appear starting from 1
		if (children.size() >= idx)
			return (MathNode) children.get(idx - 1);
		return null;
	}
	public int getNumChildren() {
		return children.size();
	}
	public MathNode getParent() {
		return parent;
	}
	public abstract String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception;
	public abstract String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception;
	// base version - some of these have a rule - need to handle
	// the terminals differently
	public MathNode convertToConservationRelation(String dependent) throws Exception {
		throw new SBML2bsnException("Badly formed conservation relation");
	}
	/**
	 * 
	 * @param neg true if negative
	 * @return a list of CRNodes
	 * @throws SBML2bsnException
	 */
	public ArrayList getConservationRelationSumList(boolean neg) throws Exception {
		throw new SBML2bsnException("Badly formed conservation relation");
	}
	/**
	 * returns all Ids in the child nodes
	 */
	public ArrayList getIds() {
		ArrayList ret = new ArrayList();
		for (int i = 1; i <= children.size(); i++) {
			MathNode node = getChild(i);
			ArrayList tmp = node.getIds();
			for (Iterator it = tmp.iterator(); it.hasNext();)
				ret.add(it.next());
		}
		return ret;
	}

	/**
	 * returns true if the node and its children consist of pure math elements
	 * for the base class this is true
	 */
	public boolean isPureMath() {
		for (int i = 1; i <= children.size(); i++) {
			MathNode node = getChild(i);
			if (!node.isPureMath())
				return false;
		}
		return true;
	}
}
