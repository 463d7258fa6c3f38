/*
 * Renders SBML's time symbol as t in xpp output and T in bsn output, ignoring every argument
 * passed in.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

public class MNTime extends MathNode {

	public MNTime() {
		super();
	}

	public String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) {
		return "t";
	}

	public String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) {
		return "T";
	}
}
