/*
 * Holds the equation of a dependent species with its total's id and value, and renders that
 * equation as an XPP or BSN assignment line. convertToConservationEquation must be called first.
 * It rewrites eq through MathNode.convertToConservationRelation for depName and sets the flag that
 * the two output methods check; without it they throw. Both output methods translate names through
 * the given IdentifierNameTranslator, starting with an empty bound-variable list and no locals.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;

public class DependentSpecieEq {

    private String totalId = null;
    private double totalVal;
    private MathNode eq = null;
    private String depName = null;
    private boolean isConservation = false;

    public String getDepName() {
        return depName;
    }

    public void setDepName(String name) {
        depName = name;
    }

    public MathNode getEq() {
        return eq;
    }

    public void setEq(MathNode eq) {
        this.eq = eq;
    }

    public String getTotalId() {
        return totalId;
    }

    public void setTotalId(String totId) {
        totalId = totId;
    }

    public double getTotalVal() {
        return totalVal;
    }

    public void setTotalVal(double val) {
        totalVal = val;
    }

    public String toString() {
        // Produces depeq = |name|eq and skips null parts. For example, it gives depeq = |A| when
        // eq is null.
        StringBuffer ret = new StringBuffer("depeq = |");
        if (depName != null) {
            ret = ret.append(depName);
        }
        ret = ret.append("|");
        if (eq != null) {
            ret = ret.append(eq);
        }
        return ret.toString();
    }

    public void convertToConservationEquation() throws Exception {
        // eq must be non-null here. The field takes the tree returned for depName, and only then
        // is the flag set.
        eq = eq.convertToConservationRelation(depName);
        isConservation = true;
    }

    public String xppConservationString(IdentifierNameTranslator ids) throws Exception {
        if (!isConservation) {
            throw new SBML2bsnException("First, call convertToConservationEquation");
        }
        ArrayList bvars = new ArrayList();
        // The translated dependent name plus = is joined to the expression after
        // Support.removeParens, with line wrapping done by Support.appendWithXppWrap.
        return
            Support.appendWithXppWrap(
                (ids.translate(depName) + "="),
                Support.removeParens(
                    eq.xppExpressionString(
                        ids,
                        bvars,
                        null
                    )
                )
            );
    }

    public String bsnConservationString(IdentifierNameTranslator ids) throws Exception {
        if (!isConservation) {
            throw new SBML2bsnException("First, call convertToConservationEquation");
        }
        ArrayList bvars = new ArrayList();
        // Same as the XPP form, but the expression is rendered with bsnExpressionString and
        // wrapped by appendWithBsnWrap.
        return Support.appendWithBsnWrap(
                   (ids.translate(depName) + "="),
                   Support.removeParens(
                       eq.bsnExpressionString(
                               ids,
                               bvars,
                               null
                       )
                   )
               );
    }

}
