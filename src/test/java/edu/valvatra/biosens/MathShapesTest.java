/*
 * Checks how each special math shape is spelled in XPP and in the Fortran-style .bsn code, that a
 * piecewise without otherwise is refused, and that long lines are continued. The wrapping test
 * builds a large piecewise model at run time. It then checks both the line limits and the
 * continuation marks of both output files.
 */
package edu.valvatra.biosens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The libSBML math shapes that have node classes of their own, and line wrapping.
 */
public class MathShapesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void shapesAreWrittenForXppAndBsn() throws Exception {
        Conversion out = Conversion.run("mathshapes.xml", dir.getRoot());
        // XPP spellings: log base 2 becomes a ratio of natural logs, square and cube roots become
        // powers, and piecewise becomes nested if-then-else.
        assertTrue(out.ode, out.ode.contains("\npt=t\nplog=log10(k)\nplog2=log(k)/log(2)\n"
                + "psqrt=k^0.5\npcbrt=k^(1/(3))\n"
                + "ppw=if ((k>2.0)) then (1.0) else(if ((k<1.0)) then (2.0) else(3.0))\n"
                + "pxor=(k>1.0)xor(k<5.0)\n"));
        // Fortran spellings use .GT., .LT., .XOR., ** and the d-prefixed intrinsics. The long ppw
        // line is continued with the column-6 mark.
        assertTrue(out.bsn, out.bsn.contains("\n      pt=T\n      plog=dlog10(k)\n      plog2=\n"
                + "      psqrt=dsqrt(k)\n      pcbrt=k**(1/(3))\n"
                + "      ppw=if ((k.GT.2.0)) then (1.0) else(\n"
                + "     &if ((k.LT.1.0)) then (2.0) else(3.0))\n"
                + "      pxor=(k.GT.1.0).XOR.(k.LT.5.0)\n"));
    }

    @Test
    public void piecewiseWithoutOtherwiseIsRefused() throws Exception {
        try {
            // Only parsing is run, because the refusal happens while the model is read.
            Conversion.parse("nootherwise.xml");
            fail("a piecewise without otherwise was read");
        } catch (Exception e) {
            assertEquals("There must be exactly one otherwise element in a piecwise element",
                    e.getMessage());
        }
    }

    @Test
    public void longLinesAreContinued() throws Exception {
        StringBuffer pieces = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            // Thirty pieces, each with a comparison, make one expression far longer than either
            // line width.
            pieces.append("<piece><cn> " + i + " </cn><apply><gt/><ci> k </ci><cn> " + i
                    + " </cn></apply></piece>");
        }
        // An otherwise element is added so the model parses. The greedy .* then replaces
        // everything from the first piece element to the last one on that line.
        String model = new String(Files.readAllBytes(Conversion.resource("nootherwise.xml")
                .toPath())).replace("</piecewise>", "<otherwise><cn> 0 </cn></otherwise></piecewise>")
                .replaceFirst("<piece>.*</piece>", pieces.toString());
        File file = dir.newFile("long.xml");
        Files.write(file.toPath(), model.getBytes());
        Conversion out = Conversion.run(file, dir.getRoot());

        String[] lines = out.ode.split("\n");
        int continued = 0;
        for (int i = 0; i < lines.length; i++) {
            // XPP reads lines of at most 256 characters, so no line may exceed that.
            assertTrue(lines[i], lines[i].length() <= 256);
            continued += lines[i].endsWith("\\") ? 1 : 0;
        }
        assertTrue(out.ode, continued > 0);
        // Removing the XPP continuation text rejoins the wrapped lines, so the start of the
        // expression can be matched as one line.
        String ode = out.ode.replace("\\\n    ", "");
        assertTrue(ode, ode.contains("\np=if ((k>0.0)) then (0.0) else(if ((k>1.0)) then (1.0)"));

        // Only the code block onward is checked, where the Fortran 72-column rule applies.
        lines = out.bsn.substring(out.bsn.indexOf("code {")).split("\n");
        continued = 0;
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], lines[i].length() <= 72);
            // A continued .bsn line carries its mark in column 6 after five spaces.
            continued += lines[i].startsWith("     &") ? 1 : 0;
        }
        assertTrue(out.bsn, continued > 0);
    }

}
