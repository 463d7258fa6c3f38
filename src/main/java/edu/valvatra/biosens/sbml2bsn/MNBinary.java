/*
 * Base for two-operand operators. Subclasses set xppOp and bsnOp, and both render methods emit
 * (left op right) from children 1 and 2, recursing with the same translator, bound variables and
 * locals. A null operator or a missing child yields an empty string instead of an error.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class MNBinary extends MathNode {

    protected String xppOp = null;
    protected String bsnOp = null;

    public String xppExpressionString(
        IdentifierNameTranslator ids,
        ArrayList bvars,
        Hashtable locals) throws Exception {
        if (xppOp == null) {
            return "";
        }
        MathNode child1 = getChild(1);
        MathNode child2 = getChild(2);
        if (child1 == null) {
            return "";
        }
        if (child2 == null) {
            return "";
        }
        // Example: children a and b with xppOp - give (a-b). The operator stays with the left half
        // passed to the wrapper.
        return
            Support.appendWithXppWrap(
                "("+child1.xppExpressionString(ids,bvars,locals)+xppOp,
                child2.xppExpressionString(ids,bvars,locals)+")"
            );
    }

    public String bsnExpressionString(
        IdentifierNameTranslator ids,
        ArrayList bvars,
        Hashtable locals) throws Exception {
        if (bsnOp == null) {
            return "";
        }
        MathNode child1 = getChild(1);
        MathNode child2 = getChild(2);
        if (child1 == null) {
            return "";
        }
        if (child2 == null) {
            return "";
        }
        // Same shape as the XPP form, using bsnOp and BSN wrapping for both halves.
        return
            Support.appendWithBsnWrap(
                "("+child1.bsnExpressionString(ids,bvars,locals)+bsnOp,
                child2.bsnExpressionString(ids,bvars,locals)+")"
            );
    }

}
