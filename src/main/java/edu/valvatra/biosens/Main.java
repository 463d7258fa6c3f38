/*
 * Command-line entry point that reads an SBML model into one Converter and then writes an XPP file
 * and a BSN file from it. Built-in paths are used unless at least three arguments are given.
 */
package edu.valvatra.biosens;

import edu.valvatra.biosens.sbml2bsn.Converter;

import org.sbml.libsbml.SBMLReader;

public class Main {

    public static void main(String[] args) {

        Converter cvtr = new Converter();

        // Create a SBMLReader
        SBMLReader reader = new SBMLReader();
        try {
            String inname = "C:\\Documents and Settings\\modeler\\My Documents\\FrogEgg\\frogegg.sbml";
            String outname = "C:\\Documents and Settings\\modeler\\My Documents\\FrogEgg\\frogegg.ode";
            String bsnname = "C:\\Documents and Settings\\modeler\\My Documents\\FrogEgg\\frogegg.bsn";
            String transname = "C:\\Documents and Settings\\modeler\\My Documents\\tmp";
            // Arguments are used only when there are three or more: input, XPP output and BSN
            // output. With one or two arguments, all the defaults stay. A fourth argument replaces
            // transname, which is passed as writeBsn's second argument.
            if (args.length >= 3) {
                inname = args[0];
                outname = args[1];
                bsnname = args[2];

                if (args.length >= 4) {
                    transname = args[3];
                }
            }
            // The model is parsed before either output is written, and all three calls share the
            // same Converter.
            cvtr.parseSBML(inname, reader);
            cvtr.writeXpp(outname);
            cvtr.writeBsn(bsnname,transname);
        } catch (Exception e) { 
            // A failure in any of the three calls is reported by its message only and ends the
            // process with status -1.
            System.err.println("Error : " + e.getMessage());
            System.exit(-1);
        }

    }

    static {
        // Runs in the static initializer, so the native library is loaded before main creates the
        // SBMLReader.
        System.loadLibrary("sbmlj");
    }

}
