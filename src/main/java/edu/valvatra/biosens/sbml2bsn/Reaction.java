/*
 * Holds an SBML reaction's id, its product and reactant lists, and its kinetic-law MathNode tree,
 * all fixed at construction. The getters hand back the same list objects that were passed in.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;

/**
 * Models an SBML reaction.
 */
public class Reaction {

	private String id;
	private ArrayList products;
	private ArrayList reactants;
	private MathNode kineticLaw;

	public Reaction(String i, ArrayList prod, ArrayList react, MathNode law) {
		this.id = i;
		this.products = prod;
		this.reactants = react;
		this.kineticLaw = law;
	}

	public String getId() {
		return id;
	}

	public ArrayList getProducts() {
		return products;
	}

	public ArrayList getReactants() {
		return reactants;
	}

	public MathNode getKineticLaw() {
		return kineticLaw;
	}

}
