/*
 * Holds one SBML parameter's id, name, constant flag, numeric value and units. It also holds
 * optional rate, assignment and algebraic rule expressions as MathNode trees, which start out null
 * and are attached later through setters.
 */
package edu.valvatra.biosens.sbml2bsn;

/**
 * Class to represent a parameter in an SBML model.
 */
public class Parameter {
	private String id;
	private String name;
	private boolean constant = true;
	/**
	 * NaN marks a parameter that has no value, and hasValue tests for exactly that.
	 */
	private double value;
	private String units;
	/**
	 * Each rule slot stays null until its setter is called.
	 */
	private MathNode rate;
	private MathNode assignment;
	private MathNode algebraic;

	public Parameter(String id, String name, boolean constant, double value, String units) {
		this.id = id;
		this.name = name;
		this.constant = constant;
		this.value = value;
		this.units = units;
		this.rate = null;
		this.assignment = null;
		this.algebraic = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getConstant() {
		return constant;
	}

	public void setConstant(boolean b) {
		this.constant = b;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double v) {
		this.value = v;
	}

	public MathNode getRate() {
		return rate;
	}

	public void setRate(MathNode rate) {
		this.rate = rate;
	}

	public MathNode getAssignment() {
		return assignment;
	}

	public void setAssignment(MathNode assignment) {
		this.assignment = assignment;
	}

	public MathNode getAlgebraic() {
		return algebraic;
	}

	public void setAlgebraic(MathNode algebraic) {
		this.algebraic = algebraic;
	}

	/**
	 * Only NaN counts as missing, so a value of 0 or infinity still counts as present.
	 */
	public boolean hasValue() {
		return !Double.isNaN(value);
	}
}
