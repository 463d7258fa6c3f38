/*
 * Wraps the base of a logarithm and renders as its first child. MNLog detects it with instanceof,
 * whether it appears first or second, and parses its XPP text with Float.valueOf to pick log10 or
 * the base-2 form.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Logbase
used to hold base of non e,10 logs (used to reflect bvar in SBML)

*/

public class MNLogbase extends MathNode 
{
  public MNLogbase()
  {
    super();
  }
  
    public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    String str;

    // The child must render as numeric text, or MNLog's Float.valueOf call will throw. For
    // example, a child rendering "2" leads MNLog to divide by log(2).
    e1 = getChild(1);
    if (e1 != null)
    {
      str = e1.xppExpressionString(ids, bvars, locals);
    } else {
      str = "";
    }

    return str;
  }

  public String bsnExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
      MathNode e1;
      String str;

      e1 = getChild(1);
      if (e1 != null)
      {
          str = e1.bsnExpressionString(ids, bvars, locals);
      } else {
          str = "";
      }


      return str;
  }



}
