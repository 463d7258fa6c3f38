package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * Renders MathML piecewise as nested if/then/else, closing one parenthesis per piece.
 */
public class MNPiecewise extends MathNode {

	/**
	 * Every child must be a piece or an otherwise, and there must be exactly one otherwise; any
	 * number of pieces, including zero, passes.
	 */
	public void verify() throws SAXException {
		int numElse = 0;
		int numIf = 0;
		for (Iterator i = this.children.iterator(); i.hasNext();) {
			MathNode node = (MathNode) i.next();
			if (node instanceof MNPiece)
				numIf++;
			else if (node instanceof MNOtherwise)
				numElse++;
			else
				throw new SAXException("Illegal child element in piecewise element");
		}
		if (numElse != 1)
			throw new SAXException("There must be exactly one otherwise element in a piecwise element");
	}

	/**
	 * Assumes verify has run, since elseElem is dereferenced without a null check.
	 */
	public String xppExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		int numIf = 0;
		MathNode elseElem = null;
		for (Iterator i = this.children.iterator(); i.hasNext();) {
			MathNode node = (MathNode) i.next();
			if (node instanceof MNPiece)
				numIf++;
			else if (node instanceof MNOtherwise) {
				elseElem = node;
			}
		}
		// if no ifs, just return else
		if (numIf == 0) {
			return elseElem.xppExpressionString(ids,bvars,locals);
		}

		// i don't know how else to do this, so I will build up the end-of-string...
		// it will just be a sequence of 1 or more ) which is numIf of them
		StringBuffer endStr = new StringBuffer(numIf);
		// For two pieces this builds "))", one closer for each " else(" opened below.
		for (int i = 0; i < numIf; i++)
			endStr.insert(i, ')');

		String ret = "";

		// Pieces are emitted in child order, so the first matching condition wins, e.g. "if (a)
		// then (x) else(if (b) then (y) else(z))".
		for (Iterator i = this.children.iterator(); i.hasNext();) {
			MathNode node = (MathNode) i.next();
			if (node instanceof MNPiece) {
				ret = Support.appendWithXppWrap(ret,node.xppExpressionString(ids,bvars,locals));
				ret = Support.appendWithXppWrap(ret," else(");
			}
		}
		ret = Support.appendWithXppWrap(ret,elseElem.xppExpressionString(ids,bvars,locals));
		ret = Support.appendWithXppWrap(ret,endStr.toString());

		return ret;
	}

	/**
	 * Same structure as the xpp version, using the bsn wrap helper.
	 */
	public String bsnExpressionString(IdentifierNameTranslator ids, ArrayList bvars, Hashtable locals) throws Exception {
		int numIf = 0;
		MathNode elseElem = null;
		for (Iterator i = this.children.iterator(); i.hasNext();) {
			MathNode node = (MathNode) i.next();
			if (node instanceof MNPiece)
				numIf++;
			else if (node instanceof MNOtherwise) {
				elseElem = node;
			}
		}
		// if no ifs, just return else
		if (numIf == 0) {
			return elseElem.bsnExpressionString(ids,bvars,locals);
		}

		// i don't know how else to do this, so I will build up the end-of-string...
		// it will just be a sequence of 1 or more ) which is numIf of them
		StringBuffer endStr = new StringBuffer(numIf);
		for (int i = 0; i < numIf; i++)
			endStr.insert(i, ')');

		String ret = "";

		for (Iterator i = this.children.iterator(); i.hasNext();) {
			MathNode node = (MathNode) i.next();
			if (node instanceof MNPiece) {
				ret = Support.appendWithBsnWrap(ret, node.bsnExpressionString(ids,bvars,locals));
				ret = Support.appendWithBsnWrap(ret, " else(");
			}
		}
		ret = Support.appendWithBsnWrap(ret,elseElem.bsnExpressionString(ids,bvars,locals));
		ret = Support.appendWithBsnWrap(ret,endStr.toString());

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
