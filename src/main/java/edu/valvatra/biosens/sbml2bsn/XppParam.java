package edu.valvatra.biosens.sbml2bsn;

/**
 * A parameter of an XPP file with the text of its value.
 */
public class XppParam {

    private String name;
    private String value;

    public XppParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name=value pair of a par line.
     */
    public String toString() {
        // The value text is written as given; nothing is formatted here.
        return name + "=" + value;
    }

}
