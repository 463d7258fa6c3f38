package edu.valvatra.biosens.sbml2bsn;

/**
 * An SBML id with its printable name and a type tag (1 = species, 2 = compartment,
 * 3 = parameter, 4 = independent species). The fields are public and read directly.
 */
public class StringPair {

    public String id;
    public String name;
    public int typ;

    /**
     * Nothing checks typ against the four listed values.
     */
    public StringPair(String id, String name, int typ) {
        this.id = id;
        this.name = name;
        this.typ = typ;
    }

}
