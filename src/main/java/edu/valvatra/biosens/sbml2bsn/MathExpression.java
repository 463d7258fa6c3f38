package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.libsbmlConstants;

/**
 * Utility class for libsbml wrapper. MathExpression converts a libsbml Abstract Syntax Tree to a MathNode tree which can then
 * recreate a text-based mathematical expression.
 * @see MathNode
 */
public class MathExpression implements libsbmlConstants {

	private MathNode rootNode;
	private ArrayList bvars;
	// true if the parse is inside a function
	private boolean inFunc;

	public MathExpression() {

	}

	/**
	 * Maps one libsbml AST node to a MathNode and recurses into its children; any type not matched
	 * leaves curr null and throws.
	 */
	private MathNode createSubTree(ASTNode ast) throws Exception {
		// switch on ast type and create the appropriate Element...
		int typ = ast.getType();
		MathNode curr = null;
		if (ast.isConstant()) {
			switch (typ) {
			// The constant e is built as exp(1.0), so it reuses the exponential node.
			case AST_CONSTANT_E:
				curr = new MNExp();
				MNCn kid = new MNCn("real");
				kid.setText("1.0");
				curr.addChild(kid);
				break;
			case AST_CONSTANT_FALSE:
				curr = new MNFalse();
				break;
			case AST_CONSTANT_PI:
				curr = new MNPi();
				break;
			case AST_CONSTANT_TRUE:
				curr = new MNTrue();
				break;
			}
		} else if (ast.isFunction()) {
			switch (typ) {
			// A call to a user function becomes a ci flagged as a function, and its arguments are
			// added as children.
			case AST_FUNCTION:
				MNCi ci = new MNCi(ast.getName());
				ci.setIsFunction();
				curr = ci;
				break;
			case AST_FUNCTION_ABS:
				curr = new MNAbs();
				break;
			case AST_FUNCTION_ARCCOS:
				curr = new MNAcos();
				break;
			case AST_FUNCTION_ARCSIN:
				curr = new MNAsin();
				break;
			case AST_FUNCTION_ARCTAN:
				curr = new MNAtan();
				break;
			case AST_FUNCTION_CEILING:
				curr = new MNCeiling();
				break;
			case AST_FUNCTION_COS:
				curr = new MNCos();
				break;
			case AST_FUNCTION_COSH:
				curr = new MNCosh();
				break;
			case AST_FUNCTION_DELAY:
				curr = new MNDelay();
				break;
			case AST_FUNCTION_EXP:
				curr = new MNExp();
				break;
			case AST_FUNCTION_FACTORIAL:
				curr = new MNFactorial();
				break;
			case AST_FUNCTION_FLOOR:
				curr = new MNFloor();
				break;
			case AST_FUNCTION_LN:
				curr = new MNLn();
				break;
			case AST_FUNCTION_LOG:
				curr = new MNLog();
				break;
			case AST_FUNCTION_PIECEWISE:
				curr = new MNPiecewise();
				break;
			case AST_FUNCTION_POWER:
				curr = new MNPower();
				break;
			case AST_FUNCTION_ROOT:
				curr = new MNRoot();
				break;
			case AST_FUNCTION_SIN:
				curr = new MNSin();
				break;
			case AST_FUNCTION_SINH:
				curr = new MNSinh();
				break;
			case AST_FUNCTION_TAN:
				curr = new MNTan();
				break;
			case AST_FUNCTION_TANH:
				curr = new MNTanh();
				break;
			}
		} else if (ast.isInteger()) {
			// Integer constants keep their type so the output renders them as integers.
			curr = new MNCn("integer", Integer.toString(ast.getInteger()));
		} else if (ast.isLambda()) {
			// handle bvars here, then return here without iterating through kids
			// in fact bvars has a different tree node than lambda
			bvars.ensureCapacity((int) ast.getNumChildren() - 1);
			for (long i = 0; i < ast.getNumChildren() - 1; i++) {
				ASTNode kid = ast.getChild(i);
				// must be names since they serve as the local parameter names
				if (!kid.isName())
					throw new SBML2bsnException("Error parsing function definition - problem parsing the arguments.");
				if (kid.getNumChildren() > 0)
					throw new SBML2bsnException("Error parsing function definition - problem parsing the arguments.");

				BvarNode nd = new BvarNode();
				// its a ci - a local parameter
				// has no kids, fwiw

				MNCi ci = new MNCi(kid.getName(),true);
				nd.setCi(ci);

				bvars.add(nd);
			}
			ASTNode kid = ast.getChild(ast.getNumChildren() - 1);
			curr = createSubTree(kid);

			return curr;
		} else if (ast.isLogical()) {
			switch (typ) {
			case AST_LOGICAL_AND:
				curr = new MNAnd();
				break;
			case AST_LOGICAL_NOT:
				curr = new MNNot();
				break;
			case AST_LOGICAL_OR:
				curr = new MNOr();
				break;
			case AST_LOGICAL_XOR:
				curr = new MNXor();
				break;
			}
		} else if (ast.isName()) {
			// the time csymbol is a name too
			curr = (typ == AST_NAME_TIME) ? new MNTime() : new MNCi(ast.getName());
		} else if (ast.isOperator()) {
			char c = ast.getCharacter();
			switch (c) {
			case '*':
				curr = new MNTimes();
				break;
			case '+':
				curr = new MNPlus();
				break;
			case '-':
				curr = new MNMinus();
				break;
			case '/':
				curr = new MNDivide();
				break;
			case '^':
				curr = new MNPower();
				break;
			}
		} else if (ast.isRational()) {
			// Rational numbers keep their numerator and denominator as separate text.
			curr = new MNCn("rational", Integer.toString(ast.getNumerator()), Integer.toString(ast.getDenominator()));
		} else if (ast.isReal()) {
			curr = new MNCn("real", Double.toString(ast.getReal()));
		} else if (ast.isRelational()) {
			switch (typ) {
			case AST_RELATIONAL_EQ:
				curr = new MNEq();
				break;
			case AST_RELATIONAL_GEQ:
				curr = new MNGeq();
				break;
			case AST_RELATIONAL_GT:
				curr = new MNGt();
				break;
			case AST_RELATIONAL_LEQ:
				curr = new MNLeq();
				break;
			case AST_RELATIONAL_LT:
				curr = new MNLt();
				break;
			case AST_RELATIONAL_NEQ:
				curr = new MNNeq();
				break;
			}
		} else if (ast.isUnknown())
			throw new SBML2bsnException("Unrecognized Math Element");
		// Also catches known categories whose specific type is not listed in the switch.
		if (curr == null)
			throw new SBML2bsnException("Unrecognized Math Element");

		// libSBML gives piecewise flat children: value1, condition1, ..., then the otherwise value.
		if (curr instanceof MNPiecewise) {
			for (long i = 0; i < ast.getNumChildren(); i += 2) {
				MathNode piece = (i + 1 < ast.getNumChildren()) ? new MNPiece() : new MNOtherwise();
				piece.addChild(createSubTree(ast.getChild(i)));
				if (i + 1 < ast.getNumChildren())
					piece.addChild(createSubTree(ast.getChild(i + 1)));
				curr.addChild(piece);
			}
			((MNPiecewise) curr).verify();
			return curr;
		}

		// libSBML gives a log's base or a root's degree as the first child, 10 or 2 where the
		// MathML gave none. Only another base or degree is kept, wrapped as MNLog and MNRoot expect.
		long first = 0;
		if (((typ == AST_FUNCTION_LOG) || (typ == AST_FUNCTION_ROOT)) && (ast.getNumChildren() == 2)) {
			ASTNode kid = ast.getChild(0);
			if (!kid.isNumber() || (kid.getValue() != ((typ == AST_FUNCTION_LOG) ? 10 : 2))) {
				MathNode wrap = (typ == AST_FUNCTION_LOG) ? new MNLogbase() : new MNDegree();
				wrap.addChild(createSubTree(kid));
				curr.addChild(wrap);
			}
			first = 1;
		}

		// Children are attached in AST order, so positions match getChild(1..n).
		for (long i = first; i < ast.getNumChildren(); i++) {
			ASTNode kid = ast.getChild(i);
			curr.addChild(createSubTree(kid));
		}
		return curr;
	}

	/**
	 * Converts the libsbml Abstract Syntax Tree into a MathNode tree
	 * 
	 * @exception Exception incorrect syntax
	 */
	public void convertFromASTNode(ASTNode ast) throws Exception {
		// Resets bvars on each conversion so nothing carries over from an earlier expression.
		inFunc = false;
		bvars = new ArrayList(0);

		rootNode = this.createSubTree(ast);
	}

	/**
	 * Returns the expression as an xppaut string.
	 */
	public String xppExpressionString(IdentifierNameTranslator ids, Hashtable locals) throws Exception {
		if (rootNode != null)
			return this.rootNode.xppExpressionString(ids,bvars,locals);
		return "";
	}

	/**
	 * Returns the expression as a bsn string.
	 */
	public String bsnExpressionString(IdentifierNameTranslator ids, Hashtable locals) throws Exception {
		if (rootNode != null)
			return this.rootNode.bsnExpressionString(ids,bvars,locals);
		return "";
	}

	/**
	 * Returns the expression root's MathNode.
	 */
	public MathNode getExpression() {
		return rootNode;
	}

	/**
	 * Returns the number of bvar nodes in the tree (only 1 top level lambda is allowed)
	 */
	public int getNumBvars() {
		return bvars.size();
	}

	/**
	 * Returns the MNCi node for the bvar index idx.
	 *
	 * @param idx the 0 indexed bvar
	 */
	public MNCi getBvarAsCi(int idx) {
		return ((BvarNode) bvars.get(idx)).getCi();
	}

	/**
	 * Returns Ids in the math expression tree.
	 */
	public ArrayList getIds() {
		return rootNode.getIds();
	}

}
