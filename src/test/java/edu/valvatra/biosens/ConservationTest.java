/*
 * Checks conserved moieties end to end. Dependent species become assignments from a total
 * parameter and the independent species, lose their ODEs, and leave the init, inits and
 * translation lists. A network with no conservation law keeps every state and has no total.
 */
package edu.valvatra.biosens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Conserved moieties: dependent species become assignments of the independent ones and a total.
 */
public class ConservationTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void enzymeModelHasTwoDependentSpecies() throws Exception {
        Conversion out = Conversion.run("enzyme.xml", dir.getRoot());
        // E + ES = T1 and -E + 0.5 P + S = T2, from S=10, E=2, ES=1, P=4
        assertTrue(out.ode, out.ode.contains("\nES=T1-E\nS=(T2+E)-(0.5*P)\n"));
        // Worked totals: T1 = 2 + 1 = 3, and T2 = -2 + 0.5·4 + 10 = 10. The totals sit on the par
        // line beside the model's parameters.
        assertTrue(out.ode, out.ode.contains("\npar T1=3.0, T2=10.0, kcat=0.2, koff=0.5, kon=1.0\n"
                + "init E=2.0, P=4.0\n"));
        assertTrue(out.ode, out.ode.contains("\ndE/dt= - ((kon*S)*E) + (koff*ES) + (kcat*ES)\n"
                + "dP/dt= 2.0*(kcat*ES)\n"));
        // S and ES are written only as assignments, so neither may have a derivative line.
        assertFalse(out.ode, out.ode.contains("dS/dt") || out.ode.contains("dES/dt"));
        assertTrue(out.bsn, out.bsn.contains("    code {\n      ES=T1-E\n      S=(T2+E)-(0.5*P)\n"));
        assertTrue(out.bsn, out.bsn.contains("    inits {\n      E=2.0\n      P=4.0\n    }\n"));
        assertTrue(out.bsn, out.bsn.contains("parameters{\n    T1=3.0\n    T2=10.0\n"));
        // The translation file lists only the independent states E and P.
        assertTrue(out.trans, out.trans.equals("E=E\nP=P\n"));
    }

    @Test
    public void annotatedAlgebraicRuleNamesTheDependent() throws Exception {
        Conversion out = Conversion.runToBsnError("annotated.xml", dir.getRoot());
        assertTrue(out.ode, out.ode.contains("\nA=Tot-B\n"));
        // The total keeps the name Tot from the annotated rule instead of a generated T name, and
        // its value is 3.0.
        assertTrue(out.ode, out.ode.contains("\npar Tot=3.0, k=0.3\ninit B=2.0\n"));
    }

    @Test
    public void totalIsInAmountsAcrossCompartments() throws Exception {
        // A: amount 1 in c1 of size 2; B: concentration 0.25 in c2 of size 4
        Conversion out = Conversion.run("twocomp.xml", dir.getRoot());
        // Each species is weighed by its compartment size: 2·0.5 + 4·0.25 gives T1 = 2.0. B's
        // equation is divided by its own weight 4.
        assertTrue(out.ode, out.ode.contains("\nB=(T1-(2.0*A))/4.0\n"));
        assertTrue(out.ode, out.ode.contains("\npar T1=2.0, k=0.3\ninit A=0.5\n"));
    }

    @Test
    public void networkWithoutConservationLawKeepsAllStates() throws Exception {
        Conversion out = Conversion.run("nolaw.xml", dir.getRoot());
        assertTrue(out.ode, out.ode.contains("\ndA/dt= - (k*A) + (k*B)\n"
                + "dB/dt= (k*A) - (k*B) - (k*B)\n"));
        assertTrue(out.ode, out.ode.contains("\npar k=0.3\ninit A=1.0, B=2.0\n"));
        // With no law there is no total, so no T1 appears anywhere in the output.
        assertFalse(out.ode, out.ode.contains("T1"));
    }

}
