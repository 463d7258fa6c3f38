package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;

/**
 * The ODE states of an XPP file, written as init lines.
 */
public class XppStateList {

    private ArrayList states;

    /**
     * The capacity only sizes the list at the start; more states can still be added.
     */
    public XppStateList(int capacity) {
        states = new ArrayList(capacity);
    }

    public void add(XppState state) {
        states.add(state);
    }

    /**
     * The init lines, several name=value pairs a line; empty when there are no states.
     */
    public String toString() {
        // Pairs are written in the order they were added.
        return Support.xppDeclarations("init", states);
    }

}
