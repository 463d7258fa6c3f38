package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

public class MNPiece extends MathNode {

	/**
	 * Child 1 is the value and child 2 the condition, so the output reads "if (cond) then
	 * (value)"; the caller appends the else branch.
	 */
	public String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		// A piece missing either child yields an empty string rather than an exception.
		if (k1 == null || k2 == null) {
			// BAD
			return "";
		}
		String ret = Support.appendWithXppWrap("if (" + k2.xppExpressionString(ids,bvars,locals) + ")",
				" then (" + k1.xppExpressionString(ids,bvars,locals) + ")");
		return ret;
	}

	/**
	 * Same layout as the xpp version: condition first, then the value from child 1.
	 */
	public String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		if (k1 == null || k2 == null) {
			// BAD
			return "";
		}
		String ret = Support.appendWithBsnWrap("if (" + k2.bsnExpressionString(ids,bvars,locals) + ")",
				" then (" + k1.bsnExpressionString(ids,bvars,locals) + ")");
		return ret;
	}

	public boolean isPureMath() {
		return false;
	}
}

// Some useful info about the piecewise function
//      f(x) =  3*x   if x >= 0, 90  if x >= 0 or -x       if x< 0
//<piecewise>
//<piece>
//<apply><times/><cn>3</cn><ci>x</ci></apply>
//<apply><geq/><ci>x</ci><cn type="integer">0</cn></apply>
//</piece>
//<piece>
//<cn type="integer">90</cn>
//<apply><geq/><ci>x</ci><cn type="integer">0</cn></apply>
//</piece>
//<otherwise>
//<apply><unary_minus/><ci>x</ci></apply>
//</otherwise>
//</piecewise>
