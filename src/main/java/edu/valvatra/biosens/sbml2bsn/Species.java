package edu.valvatra.biosens.sbml2bsn;

import java.util.Hashtable;

/**
 * Class to represent a species in an SBML model. A NaN init means no initial value was given.
 * The assignment, rate and algebraic trees start as null and stay null until their setters are
 * called.
 */
public class Species {

    private String id;
    private String name;
    private String compartment;
    private boolean canBeConc;
    private boolean hasConc;
    private boolean initIsConc;
    private double init;
    private boolean boundaryCond;
    private boolean isConstant;
    private MathNode assignment;
    private MathNode rate;
    private MathNode algebraic;

    public Species(String id, String name, String compartment, boolean canBeConc,
            boolean hasConc, boolean initIsConc, double init, boolean boundaryCond,
            boolean isConstant) {
        this.id = id;
        this.name = name;
        this.compartment = compartment;
        this.canBeConc = canBeConc;
        this.hasConc = hasConc;
        this.initIsConc = initIsConc;
        this.init = init;
        this.boundaryCond = boundaryCond;
        this.isConstant = isConstant;
        this.assignment = null;
        this.rate = null;
        this.algebraic = null;
    }

    /**
     * Each setter replaces any earlier tree; passing null clears it.
     */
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

    /**
     * The id of the compartment the species lives in.
     */
    public String getCompartment() {
        return compartment;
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

    public boolean isBoundaryCond() {
        return boundaryCond;
    }

    /**
     * True when the compartment has at least one dimension. Such a species is a concentration
     * state: both writers divide its reaction terms by its compartment.
     */
    public boolean canBeConcentration() {
        return canBeConc;
    }

    /**
     * The initial value in the units of the species' state. An initial amount of a species that
     * can be a concentration is divided by its compartment's size; a compartment with no size
     * counts as 1. Example: initialAmount 0.5 in a compartment of size 2 gives 0.25.
     */
    public double getInitWithProperUnits(Hashtable compartments, IdentifierNameTranslator ids)
            throws Exception {
        // A species that can't be a concentration, or whose initial value is already a
        // concentration, keeps its value as given, and no compartment is looked up.
        if ((!canBeConc) || initIsConc) {
            return init;
        }
        // The species' compartment id must be a key of compartments, or the next line fails with a
        // NullPointerException.
        Compartment comp = (Compartment) compartments.get(compartment);
        // A compartment with no size counts as size 1, so the amount passes through unchanged.
        if (!comp.hasSize()) {
            return init;
        }
        // Example: amount 1 in a compartment of size 2 gives the state 0.5. A size of 0 gives an
        // infinite or NaN result, as with any double division.
        return init / comp.getSize();
    }

}
