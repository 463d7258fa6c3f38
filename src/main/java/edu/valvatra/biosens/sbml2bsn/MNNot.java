/*
 * Renders logical negation by prefixing the single child's rendering with "not " for XPP or ".NOT.
 * " for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Not

*/

public class MNNot extends MathNode 
{
  public MNNot()
  {
    super();
  }

  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;

    StringBuffer str;

    e1 = getChild(1);

    if (e1 == null)
    {
      str = new StringBuffer("");
    } else {
      // No parentheses are added, so grouping relies on the child's own rendering. A child
      // rendering "x" gives "not x", and a missing child gives an empty string.
      str = new StringBuffer("not ")
           .append(e1.xppExpressionString(ids, bvars, locals) );
    }

    return str.toString();
  }

  public String bsnExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
      MathNode e1;

      StringBuffer str;

      e1 = getChild(1);

      if (e1 == null)
      {
          str = new StringBuffer("");
      } else {
          str = new StringBuffer(".NOT. ")
          .append(e1.bsnExpressionString(ids, bvars, locals) );
      }

      return str.toString();
  }

   /**
    * Returns false, so callers treat a negation as something other than plain arithmetic.
    */
   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }
}
