package edu.valvatra.biosens.sbml2bsn;

/**
 * An ODE state of an XPP file with the text of its initial value.
 */
public class XppState {

    private String name;
    private String value;

    public XppState(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name=value pair of an init line.
     */
    public String toString() {
        // The value text is written as given; nothing is formatted here.
        return name + "=" + value;
    }

}
