package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;

/**
 * The parameters of an XPP file, written as par lines.
 */
public class XppParamList {

    private ArrayList params;

    /**
     * The capacity only sizes the list at the start; more parameters can still be added.
     */
    public XppParamList(int capacity) {
        params = new ArrayList(capacity);
    }

    public void add(XppParam param) {
        params.add(param);
    }

    /**
     * The par lines, several name=value pairs a line; empty when there are no parameters.
     */
    public String toString() {
        // Pairs are written in the order they were added.
        return Support.xppDeclarations("par", params);
    }

}
