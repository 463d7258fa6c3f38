/*
 * Checks that assignments come out in dependency order in both the .ode and the .bsn file, and
 * that algebraic rules become XPP "0=" lines with a solv declaration for the unknown. Each test
 * converts one model into a temporary folder and looks for exact lines. The algebraic model uses
 * runToBsnError, because no .bsn file can be written for DAEs.
 */
package edu.valvatra.biosens;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Algebraic unknowns of every kind, and the order of the assignments.
 */
public class AssignmentOrderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void algebraicRulesSolveForParameterAndCompartment() throws Exception {
        // Models with algebraic rules stop at writeBsn, so only the .ode file and the error
        // message are read.
        Conversion out = Conversion.runToBsnError("algebraic.xml", dir.getRoot());
        assertTrue(out.ode, out.ode.contains("\n0= (z-(A+B))\nsolv z=0.0\n"));
        assertTrue(out.ode, out.ode.contains("\n0= (V2-(2.0*k))\nsolv V2=0.0\n"));
        assertTrue(out.bsnError, out.bsnError.startsWith("Unable Write Fortran Code for DAE's"));
    }

    @Test
    public void argumentOfFunctionCallIsAssignedFirst() throws Exception {
        Conversion out = Conversion.run("mathshapes.xml", dir.getRoot());
        assertTrue(out.ode, out.ode.indexOf("\nx=2.0*k\n") < out.ode.indexOf("\ny1=f(x)\n"));
        // indexOf gives -1 for a missing line, and -1 would pass the order check below, so
        // presence is checked first.
        assertTrue(out.bsn, out.bsn.indexOf("\n      x=2.0*k\n") >= 0);
        assertTrue(out.bsn, out.bsn.indexOf("\n      x=2.0*k\n")
                < out.bsn.indexOf("\n      y1=f(x)\n"));
    }

    @Test
    public void dependentSpeciesIsAssignedBeforeRuleThatUsesIt() throws Exception {
        Conversion out = Conversion.run("twocomp.xml", dir.getRoot());
        // Presence is checked first for the same reason: a missing B line would give -1 and pass
        // the order check.
        assertTrue(out.ode, out.ode.indexOf("\nB=(T1-(2.0*A))/4.0\n") >= 0);
        assertTrue(out.ode, out.ode.indexOf("\nB=(T1-(2.0*A))/4.0\n")
                < out.ode.indexOf("\ny1=2.0*B\n"));
        assertTrue(out.bsn, out.bsn.indexOf("\n      B=(T1-(2.0*A))/4.0\n")
                < out.bsn.indexOf("\n      y1=2.0*B\n"));
    }

}
