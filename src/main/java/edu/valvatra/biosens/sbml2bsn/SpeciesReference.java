package edu.valvatra.biosens.sbml2bsn;

/**
 * A reactant or product of a reaction: the species id and its stoichiometry.
 */
public class SpeciesReference {

    private String speciesId;
    private double stoichiometry;

    /**
     * A reaction may list the same species in more than one reference; StoichiometricMatrix sums
     * them.
     */
    public SpeciesReference(String speciesId, double stoichiometry) {
        this.speciesId = speciesId;
        this.stoichiometry = stoichiometry;
    }

    public String getSpeciesId() {
        return speciesId;
    }

    public double getStoichiometry() {
        return stoichiometry;
    }

}
