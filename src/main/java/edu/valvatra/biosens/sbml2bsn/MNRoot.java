/*
 * Renders an nth root as a power whose exponent is one over the degree. The degree comes from an
 * optional MNDegree child, which may sit first or second. With no degree the node becomes a square
 * root.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

public class MNRoot extends MathNode {
	// takes an optional first arg, defaults to 2
	// function is a node-set, it and optional degree node are children
	public String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		MathNode deg = null;
		MathNode ci = null;
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);

		if (k1 == null)
			return "";

		// Whichever child is not the MNDegree is the radicand, so the child order does not matter.
		if (k1 instanceof MNDegree) {
			deg = k1;
			ci = k2;
		} else {
			deg = k2;
			ci = k1;
		}
		String degStr = "";
		if (deg == null)
			degStr = "0.5";
		else {
			degStr = deg.xppExpressionString(ids,bvars,locals);
			// A degree rendered as 3 becomes (1/(3)), so the whole result reads (x^(1/(3))).
			degStr = Support.appendWithXppWrap("(1/","(" + degStr + "))");
		}
		String ret = "(" + ci.xppExpressionString(ids,bvars,locals) + "^";
		ret = Support.appendWithXppWrap(ret, degStr + ")");
		return ret;
	}

	public String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		MathNode deg = null;
		MathNode ci = null;
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);

		if (k1 == null)
			return "";

		if (k1 instanceof MNDegree) {
			deg = k1;
			ci = k2;
		} else {
			deg = k2;
			ci = k1;
		}
		String degStr = "";
		// With no degree, bsn output calls dsqrt on the radicand instead of building a power.
		if (deg == null)
			// must use double precision version
			return "dsqrt(" + ci.bsnExpressionString(ids,bvars,locals) + ")";
		else {
			degStr = deg.bsnExpressionString(ids,bvars,locals);
			degStr = Support.appendWithBsnWrap("(1/", "(" + degStr + "))");
		}
		String ret = "(" + ci.bsnExpressionString(ids,bvars,locals) + "**";
		ret = Support.appendWithBsnWrap(ret, degStr + ")");
		return ret;
	}
}
