/*
 * Checks the main conversion paths on small models: reactions and functions become XPP ODEs and
 * the .bsn blocks, and rate rules work on species, parameters and compartments. Events are written
 * only for XPP, and the .bsn writer refuses them with an exception. Non-Level 2 files are refused
 * at parse time. Most tests go through Main; the refusals call parse or runToBsnError, because
 * Main ends the process on those errors.
 */
package edu.valvatra.biosens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.valvatra.biosens.sbml2bsn.SBML2bsnException;

public class ConverterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reactionModelGivesXppOdes() throws Exception {
        String ode = Conversion.run("reactions.xml", dir.getRoot()).ode;
        // The function definition comes through as an XPP function line with its arguments.
        assertTrue(ode, ode.contains("\nmm(x,km)=x/(km+x)\n"));
        // the size of vol comes only from its rule
        assertTrue(ode, ode.contains("\nvmax=2*k1\nvol=3*k1\ncytosol=2.0\n"));
        // A is given as an amount of 1 in a compartment of size 2
        assertTrue(ode, ode.contains("\ndA/dt=( - 2.0*(R1_k*A)) / cytosol\n"));
        // B can be a concentration, so its whole reaction sum is divided by the compartment
        // cytosol.
        assertTrue(ode, ode.contains("\ndB/dt=( (R1_k*A) - (vmax*mm(B,Km))) / cytosol\n"));
        // The file ends with the @ line and done after the par and init lines.
        assertTrue(ode, ode.contains("\npar Km=2.0, R1_k=0.1, k1=0.5\ninit A=0.5, B=3.0\n@\ndone\n"));
    }

    @Test
    public void reactionModelGivesBsnAndTranslation() throws Exception {
        Conversion out = Conversion.run("reactions.xml", dir.getRoot());
        assertTrue(out.bsn, out.bsn.contains("functionDefs{\nmm(x,km)=x/(km+x)\n}"));
        // The vars block names the assigned values in the same order as the code block that
        // computes them.
        assertTrue(out.bsn, out.bsn.contains("    vars{\n      vmax\n      vol\n      cytosol\n    }\n"
                + "    code {\n      vmax=2*k1\n      vol=3*k1\n      cytosol=2.0\n    }\n"));
        // The yps block holds only right-hand sides, one for each state, in the order of the inits
        // block.
        assertTrue(out.bsn, out.bsn.contains("    yps{\n      ( - 2.0*(R1_k*A)) / cytosol\n"
                + "      ( (R1_k*A) - (vmax*mm(B,Km))) / cytosol\n    }\n"
                + "    inits {\n      A=0.5\n      B=3.0\n    }\n"));
        assertTrue(out.bsn, out.bsn.contains("parameters{\n    Km=2.0\n    R1_k=0.1\n    k1=0.5\n}"));
        assertEquals("A=A\nB=B\n", out.trans);
    }

    @Test
    public void rateRulesOnSpeciesParameterAndCompartment() throws Exception {
        Conversion out = Conversion.run("raterules.xml", dir.getRoot());
        assertTrue(out.ode, out.ode.contains("\ndS/dt=k*p\n"));
        assertTrue(out.ode, out.ode.contains("\ndp/dt=-p\n"));
        assertTrue(out.ode, out.ode.contains("\ndV/dt=0.1\n"));
        assertTrue(out.ode, out.ode.contains("\npar k=0.3\ninit S=2.0, p=1.0, V=1.5\n"));
        // The .bsn orders the states S, V, p, so yps holds k*p, 0.1, -p, while the .ode keeps S,
        // p, V.
        assertTrue(out.bsn, out.bsn.contains("    yps{\nk*p\n0.1\n-p\n    }\n"
                + "    inits {\n      S=2.0\n      V=1.5\n      p=1.0\n    }\n"));
        // The translation lines follow the .bsn state order.
        assertEquals("S=S\nV=V\np=p\n", out.trans);
    }

    @Test
    public void eventBecomesXppGlobal() throws Exception {
        Conversion out = Conversion.runToBsnError("annotated.xml", dir.getRoot());
        // The event's trigger and assignment are written as one XPP global line.
        assertTrue(out.ode, out.ode.contains("\nglobal 1 {(t-5.0)} {B = 2.0}\n"));
        // the .bsn file has no form for events, and the caller is told
        assertTrue(out.bsnError, out.bsnError.startsWith("Unable Write Fortran Code for events"));
    }

    @Test
    public void nonLevel2FileIsRefused() throws Exception {
        try {
            // Only parsing is run, since Main would end the process on this error.
            Conversion.parse("level1.xml");
            fail("a Level 1 file was read");
        } catch (SBML2bsnException e) {
            assertEquals("Error - SBML File must be level 2", e.getMessage());
        }
    }

}
