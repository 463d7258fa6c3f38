/*
 * Identifier node that renders as either a function call or a variable name in XPP or BSN form.
 * For a call, the translated function name is followed by children 1, 2 and onward, separated by
 * commas, stopping at the first missing child. Otherwise the name is resolved in this order: the
 * node's own bound-variable flag, a match in the bvars list, a key in locals mapped to another
 * SBML id, and finally the translator. Bound-variable names are emitted without translation.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class MNCi extends MathNode {

    /**
     * The raw SBML id; it is translated only while rendering, never when stored.
     */
    protected String text = "";
    /**
     * Set only through setIsFunction; once true, nothing in this class clears it.
     */
    protected boolean isFunction = false;
    protected boolean isBvar = false;

    public MNCi() {
    }

    public MNCi(String value) {
        this.text = value;
    }

    public MNCi(String value, boolean bvar) {
        this.text = value;
        this.isBvar = bvar;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setIsFunction() {
        this.isFunction = true;
    }

    public void setIsBvar() {
        this.isBvar = true;
    }

    public boolean isFunction() {
        return isFunction;
    }

    public String xppExpressionString(
        IdentifierNameTranslator ids,
        ArrayList bvars,
        Hashtable locals) throws Exception {
        // Example: text f with children x and y gives translate(f)(translate(x),translate(y)), and
        // with no children it gives translate(f)().
        if (isFunction) {
            String ret;
            ret = ids.translate(text) + "(";
            MathNode child = getChild(1);
            int i = 1;
            while (true) {
                if (child == null) {
                    break;
                }
                if (i == 1) {
                    ret = Support.appendWithXppWrap(ret,
                                                    child.xppExpressionString(ids, bvars, locals));
                }
                else {
                    ret = Support.appendWithXppWrap(ret + ",",
                                                    child.xppExpressionString(ids, bvars, locals));
                }
                i++;
                child = getChild(i);
            }
            ret = Support.appendWithXppWrap(ret, ")");
            return ret;
        }

        // A node flagged as a bound variable is emitted as written, skipping the translator.
        if (isBvar) {
            return text;
        }

        // if it is a bvar, return right away
        Iterator i = bvars.iterator();
        // Matching against bvars uses exact text, so a bound variable X does not match x.
        while (i.hasNext()) {
            BvarNode bnode = (BvarNode)i.next();
            if (bnode.getCi().text.equals(text)) {
                return text;
            }
        }

        // if it is a local, return right away
        if (locals != null) {
            if (locals.containsKey(text)) {
                return ids.translate((String) locals.get(text));
            }
        }

        // must be identifier in repository
        return ids.translate(text);

    }

    /**
     * Resolves names in the same order as xppExpressionString, but renders each child in BSN form
     * and wraps with appendWithBsnWrap.
     */
    public String bsnExpressionString(
        IdentifierNameTranslator ids,
        ArrayList bvars,
        Hashtable locals) throws Exception {
        if (isFunction) {
            String ret;
            ret = ids.translate(text) + "(";
            MathNode child = getChild(1);
            int i = 1;
            while (true) {
                if (child == null) {
                    break;
                }
                if (i == 1) {
                    ret = Support.appendWithBsnWrap(ret,
                                                    child.bsnExpressionString(ids, bvars, locals));
                }
                else {
                    ret = Support.appendWithBsnWrap(ret + ",",
                                                    child.bsnExpressionString(ids, bvars, locals));
                }
                i++;
                child = getChild(i);
            }
            ret = Support.appendWithBsnWrap(ret, ")");
            return ret;
        }

        if (isBvar) {
            return text;
        }

        // if it is a bvar, return right away
        Iterator i = bvars.iterator();
        while (i.hasNext()) {
            BvarNode bnode = (BvarNode)i.next();
            if (bnode.getCi().text.equals(text)) {
                return text;
            }
        }

        // if it is a local, return right away
        if (locals != null) {
            if (locals.containsKey(text)) {
                return ids.translate((String) locals.get(text));
            }
        }

        // must be identifier in repository
        return ids.translate(text);

    }

    /**
     * This node, followed by the ids in a function call's arguments.
     */
    public ArrayList getIds() {
        // Puts this node at index 0 of the list that super.getIds returns, so for a call it comes
        // before the ids of its arguments.
        ArrayList ret = super.getIds();
        ret.add(0, this);
        return ret;
    }

    public String getText() {
        return text;
    }

}
