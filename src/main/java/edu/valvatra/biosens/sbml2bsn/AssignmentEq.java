/*
 * Pairs the MathNode tree of an assignment with the name of the variable it assigns. Both are
 * given to the constructor, and either can be replaced later.
 */
package edu.valvatra.biosens.sbml2bsn;

public class AssignmentEq {

    private MathNode eq = null;
    private String varName = null;

    public AssignmentEq(MathNode eq, String varName) {
        this.eq = eq;
        this.varName = varName;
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
