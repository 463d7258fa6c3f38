/*
 * Holds one compartment's id, name, size, spatial dimensions and constant flag. It also carries
 * optional assignment, rate and algebraic trees, which start null and are attached by the setters.
 * A size of NaN means no size, which hasSize and isSizeOne test.
 */
package edu.valvatra.biosens.sbml2bsn;

public class Compartment {

    private String id;
    private String name;
    private double size;
    private MathNode assignment;
    private MathNode rate;
    private MathNode algebraic;
    private long dimensions;
    private boolean isConstant;

    public Compartment(String id, String name, double size, long spatialDimensions, boolean isConstant) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.dimensions = spatialDimensions;
        this.isConstant = isConstant;
        this.assignment = null;
        this.algebraic = null;
        this.rate = null;
    }

    public void setAssignment(MathNode a) {
        assignment = a;
    }

    public void setRate(MathNode a) {
        rate = a;
    }

    public void setAlgebraic(MathNode a) {
        algebraic = a;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getSize() {
        return size;
    }

    public long getDim() {
        return dimensions;
    }

    public MathNode getAssignment() {
        return assignment;
    }

    public MathNode getRate() {
        return rate;
    }

    public MathNode getAlgebraic() {
        return algebraic;
    }

    public boolean isConstant() {
        return isConstant;
    }


    public void setSize(double size) {
        this.size = size;
    }

    public boolean hasSize() {
        // NaN marks an unset size; isNaN is needed because NaN never equals itself under ==.
        return !Double.isNaN(size);
    }

    public boolean isSizeOne() {
        // True only for a constant compartment whose size is exactly 1.0. For example, size 1.0 on
        // a non-constant compartment returns false, and so does a NaN size.
        if (hasSize() && isConstant) {
            return size == 1.0;
        }
        return false;
    }

}
