package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.SAXException;

/* 

MathNode Cn

*/

public class MNCn extends MathNode 
{
    // type of content
    static final int MNCN_REAL = 1;
    /**
     * Tags for the kind of number text held; the output methods render all three the same way, so
     * the tag matters only to whether the separator is already set.
     */
    static final int MNCN_INTEGER = 2;
    static final int MNCN_RATIONAL = 3;

  /**
   * text1 is the value, or the numerator of a rational; text2 is the text after the separator and
   * is written as a divisor when not null.
   */
  protected String  text1;   // text of the value, or numerator of a rational
  protected String  text2; // text after the separator, output as divisor if present
  protected int  typ;
  protected boolean foundSep;

  /**
   * Creates an empty number whose text arrives later through setText. Complex numbers and
   * constants throw SAXException, and any unknown type is taken as real.
   */
  public MNCn( String theType )
  throws SAXException
  {
    text1 = null;
    text2 = null;

    if (theType.equals("real") 
        || theType.equals("e-notation"))
    {
        typ = MNCN_REAL;
    } else if (theType.equals("integer"))
    {
        typ = MNCN_INTEGER;
    } else if (theType.equals("rational"))
    {
        typ = MNCN_RATIONAL;
    } else if (theType.equals("complex-cartesian") || 
               theType.equals("complex-polar")) 
    {
        throw new SAXException("XPP cannot handle complex numbers.");
    } else if (theType.equals("constant"))
    {
        // In principle, can handle by substitution of the following:
		//   Constant 	Value
		//	notanumber  	Not A Number - output as a primary symbol
		// 	true  	Logical value true
		// 	false  	Logical value false
		//	exponentiale 	Standard real exponential  e
		// 	NaN  	Synonym of notanumber
	    // 	infinity  Infinite real quantity
	    // 	INF   	Infinite real quantity
	    // 	pi   	Ratio of a circle's circumference to diameter
		// 	gamma  	Euler-Mascheroni constant
        // but better to just get out of it for now.
        throw new SAXException("XPP cannot handle MathML constants.");
    } else {
        // can only assume real
        typ = MNCN_REAL;
    }
    // Until setFoundSep is called, setText fills text1.
    foundSep = false;
  }

  /**
   * Same type rules as the empty constructor, but the value text is given at once.
   */
  public MNCn( String theType, String text )
  throws SAXException
  {
    text1 = text;
    text2 = null;

    if (theType.equals("real") || theType.equals("e-notation"))
    {
        typ = MNCN_REAL;
    } else if (theType.equals("integer"))
    {
        typ = MNCN_INTEGER;
    } else if (theType.equals("rational"))
    {
        typ = MNCN_RATIONAL;
    } else if (theType.equals("complex-cartesian")  || 
               theType.equals("complex-polar")) 
    {
        throw new SAXException("XPP cannot handle complex numbers.");
    } else if (theType.equals("constant"))
    {
        // There are constants but no way to tell which from this info
        throw new SAXException("XPP cannot handle MathML constants.");
    } else {
        typ = MNCN_REAL;
    }
    foundSep = false;
  }

  /**
   * Builds a number from both parts at once; a non-null text2 makes the output a quotient, even
   * when the type is not rational.
   */
  public MNCn( String theType, String text1, String text2 )
  throws SAXException
  {
    this.text1 = text1;
    this.text2 = text2;
    foundSep= false;

    if (theType.equals("real") || theType.equals("e-notation"))
    {
        typ = MNCN_REAL;
    } else if (theType.equals("integer"))
    {
        typ = MNCN_INTEGER;
    } else if (theType.equals("rational"))
    {
        typ = MNCN_RATIONAL;
        // Both parts of the rational are present, so later setText calls go to text2 and cannot
        // overwrite the numerator.
        foundSep = true; // we have the rational so cannot set more
    } else if (theType.equals("complex-cartesian") || 
               theType.equals("complex-polar")) 
    {
        throw new SAXException("XPP cannot handle complex numbers.");
    } else if (theType.equals("constant"))
    {
        // There are constants but no way to tell which from this info
        throw new SAXException("XPP cannot handle MathML constants.");
    } else {
        typ = MNCN_REAL;
    }

  }

    /**
     * Text before the separator goes to text1, text after it to text2; a second call on the same
     * side replaces the earlier text.
     */
    public void setText(String t)
    {
        if (!foundSep) 
        {
            text1 = t;
        } else {
            text2 = t;
        }
    }

    public void setFoundSep() {
        foundSep = true;
    }


    /** xpp code for the value of this number
    */
    public String xppExpressionString(IdentifierNameTranslator ids,
                                      ArrayList bvars,
                                      Hashtable locals )
    {
    	String str;

        // When a divisor is present the output is bracketed, e.g. text1 "1" and text2 "3" give
        // "(1/3)", so it binds as one operand.
        switch (typ) {
            case MNCN_REAL :
            case MNCN_INTEGER :
            case MNCN_RATIONAL :
                if (text2 != null) {
                    str = "(" + text1 + "/" + text2 + ")";
                } else {
                    str = text1;
                }
                break;
            default :
                str = "";

        }

        return str;
    }

     /** bsn code for the value of this number
    */
    public String bsnExpressionString( IdentifierNameTranslator ids,
                                       ArrayList bvars,
                                       Hashtable locals  )
    {
    	String str;
        switch (typ) {
            case MNCN_REAL :
            case MNCN_INTEGER :
            case MNCN_RATIONAL :
                if (text2 != null) {
                    str = "(" + text1 + "/" + text2 + ")";
                } else {
                    str = text1;
                }
                break;
            default :
                str = "";

        }
        return str;
    }
}
