package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts lists of StringPair by printable name.
 */
public class StringPairSorter {

    /**
     * Returns a new list holding the pairs of list in order of their names; list is unchanged.
     */
    public ArrayList sort(ArrayList list) {
        ArrayList ret = new ArrayList(list);
        Collections.sort(ret, new Comparator() {
            public int compare(Object a, Object b) {
                // String.compareTo orders by UTF-16 code units, so upper case sorts before lower
                // case ("V" before "p"). A null name throws.
                return ((StringPair) a).name.compareTo(((StringPair) b).name);
            }
        });
        return ret;
    }

}
