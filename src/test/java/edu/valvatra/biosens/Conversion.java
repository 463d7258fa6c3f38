package edu.valvatra.biosens;

import java.io.File;
import java.nio.file.Files;

import org.sbml.libsbml.SBMLReader;

import edu.valvatra.biosens.sbml2bsn.Converter;
import edu.valvatra.biosens.sbml2bsn.SBML2bsnException;

/**
 * Runs Main on a model and holds the three files it wrote.
 */
public class Conversion {

    /**
     * run fills ode, bsn and trans; runToBsnError fills ode and bsnError; the other fields stay
     * null.
     */
    public String ode;
    public String bsn;
    public String trans;
    public String bsnError;

    /**
     * Only parses the model, as Main does first; for the error paths, where Main ends the process.
     */
    public static Converter parse(String resource) throws Exception {
        // Main loads the native library only when Main itself is used
        System.loadLibrary("sbmlj");
        Converter cvtr = new Converter();
        cvtr.parseSBML(resource(resource).getPath(), new SBMLReader());
        return cvtr;
    }

    /**
     * Main's steps for a model whose .bsn file can not be written, where Main ends the process:
     * the .ode file, and the message that writeBsn throws.
     */
    public static Conversion runToBsnError(String resource, File dir) throws Exception {
        // Main's steps are repeated here because Main ends the process on this error, which would
        // end the test run.
        Converter cvtr = parse(resource);
        File ode = new File(dir, "out.ode");
        // The .ode file is written first, so it can be read even when writeBsn throws.
        cvtr.writeXpp(ode.getPath());
        Conversion ret = new Conversion();
        ret.ode = Files.readString(ode.toPath());
        try {
            cvtr.writeBsn(new File(dir, "out.bsn").getPath(), new File(dir, "out.trans").getPath());
        } catch (SBML2bsnException e) {
            // If writeBsn succeeds, bsnError stays null and a caller's startsWith fails the test.
            ret.bsnError = e.getMessage();
        }
        return ret;
    }

    public static File resource(String name) throws Exception {
        // new File(URI) accepts only file URIs, so resources must lie on disk, not in a jar.
        return new File(Conversion.class.getResource("/" + name).toURI());
    }

    public static Conversion run(File model, File dir) throws Exception {
        File ode = new File(dir, "out.ode");
        File bsn = new File(dir, "out.bsn");
        File trans = new File(dir, "out.trans");
        // Main takes the model, .ode, .bsn and .trans paths in this order. The rule gives each
        // test its own folder.
        Main.main(new String[] { model.getPath(), ode.getPath(), bsn.getPath(), trans.getPath() });
        Conversion ret = new Conversion();
        ret.ode = Files.readString(ode.toPath());
        ret.bsn = Files.readString(bsn.toPath());
        ret.trans = Files.readString(trans.toPath());
        return ret;
    }

    public static Conversion run(String resource, File dir) throws Exception {
        return run(resource(resource), dir);
    }

}
