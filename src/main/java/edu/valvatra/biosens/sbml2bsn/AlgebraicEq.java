/*
 * Holds an algebraic equation as a MathNode tree, together with a variable name that the
 * constructor leaves null and only setVarName fills.
 */
package edu.valvatra.biosens.sbml2bsn;

public class AlgebraicEq {

    private MathNode eq = null;
    private String varName = null;

    public AlgebraicEq(MathNode eq) {
        this.eq = eq;
        varName = null;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String name) {
        varName = name;
    }

    public MathNode getEq() {
        return eq;
    }

    public void setEq(MathNode eq) {
        this.eq = eq;
    }

}
