package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * N-ary addition; children are joined with "+" and the whole sum is parenthesised.
 */
public class MNPlus extends MathNode {

	public String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		// N-ary

		// determine if a unary or not
		// if not then loop on children putting an op between, and wrapping
		// if so...just return its string

		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		// check for optional
		if (k1 == null)
			return "";

		// A single operand is returned without parentheses or a plus sign.
		if (k2 == null)
			return k1.xppExpressionString(ids,bvars,locals);

		String ret = "(";
		int idx = 2;
		if (k1 != null && k2 != null) {
			ret = Support.appendWithXppWrap(ret,k1.xppExpressionString(ids,bvars,locals));
			// Walks children 2..n; getChild returns null past the end, which ends the loop.
			while (k2 != null) {
				ret = Support.appendWithXppWrap(ret + "+", k2.xppExpressionString(ids,bvars,locals));
				idx++;
				k2 = this.getChild(idx);
			}
		}
		ret = Support.appendWithXppWrap(ret,")");
		return ret;
	}

	/**
	 * Same as the xpp version but wrapped for bsn output.
	 */
	public String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		// N-ary

		// determine if a unary or not
		// if not then loop on children putting an op between, and wrapping
		// if so...just return its string

		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		// check for optional
		if (k1 == null)
			return "";

		if (k2 == null) 
			return k1.bsnExpressionString(ids,bvars,locals);

		String ret = "(";
		int idx = 2;
		if (k1 != null && k2 != null) {
			ret = Support.appendWithBsnWrap(ret,k1.bsnExpressionString(ids,bvars,locals));
			while (k2 != null) {
				ret = Support.appendWithBsnWrap(ret + "+", k2.bsnExpressionString(ids,bvars,locals));
				idx++;
				k2 = this.getChild(idx);
			}
		}
		ret = Support.appendWithBsnWrap(ret,")");
		return ret;
	}

	/**
	 * Flattens a sum into CRNodes: each ci or cn leaf becomes one node carrying the sign neg, and
	 * other children are flattened recursively with the same sign.
	 */
	public ArrayList getConservationRelationSumList(boolean neg) throws Exception {
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		// A sum needs at least two terms to form a conservation relation.
		if (k1 == null || k2 == null)
			throw new SBML2bsnException("Badly formed conservation relation");
		ArrayList ret = new ArrayList();

		if (k1 instanceof MNCi || k1 instanceof MNCn) {
			CRNode cr = new CRNode(k1,neg);
			ret.add(cr);
		} else {
			ArrayList left = k1.getConservationRelationSumList(neg);
			ret.addAll(left);
		}
		if (k2 instanceof MNCi || k2 instanceof MNCn) {
			CRNode cr = new CRNode(k2,neg);
			ret.add(cr);
		} else {
			ArrayList right = k2.getConservationRelationSumList(neg);
			ret.addAll(right);
		}

		// Children beyond the second are handled the same way, starting at index 3.
		int idx = 3;
		k1 = this.getChild(idx);
		while (k1 != null) {
			if (k1 instanceof MNCi || k1 instanceof MNCn) {
				CRNode cr = new CRNode(k1,neg);
				ret.add(cr);
			} else {
				ArrayList left = k1.getConservationRelationSumList(neg);
				ret.addAll(left);
			}
			idx++;
			k1 = this.getChild(idx);
		}

		return ret;
	}
}
