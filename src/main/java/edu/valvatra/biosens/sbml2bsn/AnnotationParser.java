/*
 * Reads an SBML annotation string with SAX and pulls out the dependent species named by a
 * conservation-law element. getDependentSpecie resets three fields and feeds the text to the
 * parser with this object as handler. startElement then sets the flags as elements arrive: first
 * an annotation element that binds the jigcell prefix to the expected namespace, then a
 * jigcell:conservationlaw element that carries jigcell:dependent. The parser and flags are
 * instance state shared across calls, so one instance must not parse two annotations at once.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AnnotationParser   extends DefaultHandler {

    private SAXParser parser = null;
    private final static String jigcell = "jigcell";

    private final static String namespace = "http://mpf.biol.vt.edu/ns";
    private final static String lawTag = "conservationlaw";
    private final static String depTag = "dependent";

    private boolean haveAnnoteTag;
    private boolean haveLawTag;
    private String dependentSpecie;

    public AnnotationParser() {
        SAXParserFactory fact = SAXParserFactory.newInstance();

        // do not resolve external entities in annotations
        try {
            // If the parser implementation rejects either feature, that failure is ignored and
            // parsing goes on with the factory defaults.
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // feature not supported by this parser implementation
        }

        try {
            parser = fact.newSAXParser();

        } catch (ParserConfigurationException e) {
            System.err.println("Parser Configuration Exception");
            e.printStackTrace();
        } catch (SAXException e) {
            System.err.println("SAX Exception");
            e.printStackTrace();
        }
    }

    private void parseAnnotation(String rawAnnotation) throws Exception {
        // The flags are cleared on every call, so a result from an earlier annotation cannot leak
        // into this one. Null or blank input returns with both flags false, so getDependentSpecie
        // yields null.
        haveAnnoteTag = false;
        haveLawTag = false;
        dependentSpecie = "";

        if (rawAnnotation == null) {
            return;
        }

        if (rawAnnotation.trim().length() == 0) {
            return;
        }

        try {
            InputSource is = new InputSource(new StringReader(rawAnnotation));
            parser.parse(is, this);

        } catch (Exception e) {
            System.err.println("SAX Exception");
            e.printStackTrace();
            // The exception is rethrown after printing, so the caller of getDependentSpecie still
            // sees the failure.
            throw e;
        }
    }

    /**
     * Matches only the literal qualified name jigcell:<testName>. For example, testName
     * conservationlaw matches jigcell:conservationlaw but not another prefix bound to the same
     * namespace.
     */
    private boolean isQName(String qName, String testName) {
        return qName.equals(jigcell + ":" + testName);
    }

    public String getDependentSpecie(String rawAnnotation) throws Exception {
        parseAnnotation(rawAnnotation);

        // Both flags are needed. A law element is examined only after a recognised annotation
        // element, and a law element without the dependent attribute leaves haveLawTag false.
        if (haveAnnoteTag && haveLawTag) {
            return dependentSpecie;
        }

        return null;
    }

    public void startElement(String uri, String lName, String qName, Attributes attributes) throws SAXException {
        // The annotation element is recognised by its exact name, and only when its xmlns:jigcell
        // attribute equals the namespace constant.
        if (qName.equals("annotation")) {
            String ns = attributes.getValue("xmlns:" + jigcell);
            if (ns != null) {
                if (ns.equals(namespace)) {
                    haveAnnoteTag = true;
                }
            }
        }
        else if (haveAnnoteTag && isQName(qName, lawTag)) {
            // If several law elements appear, the last one decides. A later element without the
            // attribute sets dependentSpecie to null while haveLawTag stays true from an earlier
            // one.
            dependentSpecie = attributes.getValue(jigcell + ":" + depTag);
            if (dependentSpecie != null) {
                haveLawTag = true;
            }
        }
    }

}
