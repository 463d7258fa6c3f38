package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Finds the conserved moieties of a reaction network. The matrix has a row for each species in a
 * reaction that is neither a boundary condition nor constant and a column for each reaction; an
 * entry is the species' product stoichiometry less its reactant stoichiometry. The conservation
 * laws are a basis of its left null space, reduced so that each law has one dependent species that
 * appears in no other law.
 */
public class StoichiometricMatrix {

    // entries smaller than this count as zero
    private static final double TOLERANCE = 1e-9;

    private ArrayList dependentEqs;

    /**
     * Every key of inReaction must be a key of species; only the keys of inReaction are read.
     */
    public StoichiometricMatrix(Hashtable inReaction, ArrayList reactions,
            IdentifierNameTranslator ids, Hashtable species, Hashtable compartments)
            throws Exception {
        // order the species by printable name, so the dependents never depend on Hashtable order
        ArrayList list = new ArrayList();
        Enumeration enumeration = inReaction.keys();
        while (enumeration.hasMoreElements()) {
            String id = (String) enumeration.nextElement();
            Species sp = (Species) species.get(id);
            // Boundary and constant species get no row, so they never appear in a law or become
            // dependents.
            if ((!sp.isBoundaryCond()) && (!sp.isConstant())) {
                // 1 = species
                list.add(new StringPair(id, ids.translate(id), 1));
            }
        }
        // Collections.sort is stable, so equal names keep their Hashtable order.
        list = new StringPairSorter().sort(list);
        int m = list.size();
        int n = reactions.size();

        // the transposed matrix: a row for each reaction, a column for each species
        double[][] a = new double[n][m];
        for (int j = 0; j < n; j++) {
            Reaction r = (Reaction) reactions.get(j);
            for (int i = 0; i < m; i++) {
                String id = ((StringPair) list.get(i)).id;
                // A species that is both product and reactant with the same stoichiometry gets 0
                // here.
                a[j][i] = stoichiometry(r.getProducts(), id)
                        - stoichiometry(r.getReactants(), id);
            }
        }

        // reduced row echelon form; the laws solve a.l = 0
        int[] pivotCol = new int[n];
        boolean[] isPivot = new boolean[m];
        int rank = 0;
        // Stops once every reaction row holds a pivot. When n is 0, rank stays 0 and every species
        // gets a law of its own.
        for (int col = 0; (col < m) && (rank < n); col++) {
            int best = rank;
            // Partial pivoting picks the largest entry to keep round-off small.
            for (int r = rank + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[best][col])) {
                    best = r;
                }
            }
            // A column with no usable pivot is free: its species becomes the dependent of a law.
            if (Math.abs(a[best][col]) < TOLERANCE) {
                continue;
            }
            double[] tmp = a[best];
            a[best] = a[rank];
            a[rank] = tmp;
            double p = a[rank][col];
            for (int i = 0; i < m; i++) {
                a[rank][i] /= p;
            }
            // Clears the column above the pivot as well as below, so each row ends with a single
            // pivot; the laws are read straight off these rows.
            for (int r = 0; r < n; r++) {
                double f = a[r][col];
                if ((r != rank) && (f != 0)) {
                    for (int i = 0; i < m; i++) {
                        a[r][i] -= f * a[rank][i];
                    }
                }
            }
            // Maps each row to its pivot column.
            pivotCol[rank] = col;
            isPivot[col] = true;
            rank++;
        }

        // amounts: a species that can be a concentration weighs by its compartment's size
        double[] weight = new double[m];
        double[] init = new double[m];
        for (int i = 0; i < m; i++) {
            Species sp = (Species) species.get(((StringPair) list.get(i)).id);
            Compartment comp = (Compartment) compartments.get(sp.getCompartment());
            weight[i] = 1.0;
            if (sp.canBeConcentration() && comp.hasSize()) {
                weight[i] = comp.getSize();
            }
            init[i] = sp.getInitWithProperUnits(compartments, ids);
        }

        // each species that is no pivot is the dependent of one law
        dependentEqs = new ArrayList();
        int totalIdx = 0;
        for (int dep = 0; dep < m; dep++) {
            if (isPivot[dep]) {
                continue;
            }
            // The law has 1 at dep and -a[r][dep] at each pivot column, and 0 at every other free
            // column. Every row of a then gives a[r][dep] - a[r][dep] = 0, and there are m - rank
            // laws.
            double[] coef = new double[m];
            // Weighting by size turns a law on concentrations into one on amounts, since their
            // reaction terms are divided by the compartment.
            coef[dep] = weight[dep];
            for (int r = 0; r < rank; r++) {
                double l = -a[r][dep];
                // Round-off below the tolerance adds no term.
                if (Math.abs(l) >= TOLERANCE) {
                    coef[pivotCol[r]] = l * weight[pivotCol[r]];
                }
            }

            String totalId;
            // Skips names already in use; totalIdx keeps counting, so each law gets a distinct
            // total, e.g. T2 when T1 is taken.
            do {
                totalIdx++;
                totalId = "T" + Integer.toString(totalIdx);
            } while (ids.hasIdentifier(totalId));

            // dependent = (total + negative terms - positive terms) / its own coefficient
            MathNode plus = new MNPlus();
            plus.addChild(new MNCi(totalId));
            MathNode minus = new MNPlus();
            double totalVal = 0;
            for (int i = 0; i < m; i++) {
                // Example: A at 0.5 with weight 2 and B at 0.25 with weight 4 give 2*0.5 + 4*0.25
                // = 2.0.
                totalVal += coef[i] * init[i];
                if ((i != dep) && (coef[i] != 0)) {
                    MathNode t = term(Math.abs(coef[i]), ((StringPair) list.get(i)).id);
                    if (coef[i] < 0) {
                        plus.addChild(t);
                    } else {
                        minus.addChild(t);
                    }
                }
            }
            // A sum holding only the total is written as the bare total.
            MathNode eq = (plus.getNumChildren() == 1) ? plus.getChild(1) : plus;
            if (minus.getNumChildren() > 0) {
                MathNode diff = new MNMinus();
                diff.addChild(eq);
                diff.addChild(minus);
                eq = diff;
            }
            // coef[dep] is its weight, because no pivot row writes a free column; it is exactly
            // 1.0 or the compartment's size, so this comparison holds.
            if (coef[dep] != 1.0) {
                MathNode div = new MNDivide();
                div.addChild(eq);
                div.addChild(new MNCn("real", Double.toString(coef[dep])));
                eq = div;
            }

            DependentSpecieEq dse = new DependentSpecieEq();
            dse.setDepName(((StringPair) list.get(dep)).id);
            dse.setEq(eq);
            dse.setTotalId(totalId);
            dse.setTotalVal(totalVal);
            dependentEqs.add(dse);
        }
    }

    /**
     * One DependentSpecieEq for each independent conservation law; empty when there is none.
     */
    public ArrayList getDependentEqs() {
        return dependentEqs;
    }

    /**
     * Sums every reference to id; 0 when there is none.
     */
    private static double stoichiometry(ArrayList refs, String id) {
        double ret = 0;
        for (Iterator it = refs.iterator(); it.hasNext();) {
            SpeciesReference ref = (SpeciesReference) it.next();
            if (id.equals(ref.getSpeciesId())) {
                ret += ref.getStoichiometry();
            }
        }
        return ret;
    }

    // a coefficient of 1 is written without a factor
    private static MathNode term(double coef, String id) throws Exception {
        if (coef == 1.0) {
            return new MNCi(id);
        }
        MathNode times = new MNTimes();
        times.addChild(new MNCn("real", Double.toString(coef)));
        times.addChild(new MNCi(id));
        return times;
    }

}
