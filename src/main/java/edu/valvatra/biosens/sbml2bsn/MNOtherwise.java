/*
 * Supplies the default branch of a piecewise expression. It renders exactly as its first child
 * does in either dialect and adds no keyword or condition of its own.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Otherwise

*/

// used in piecewise
public class MNOtherwise extends MathNode 
{
  public MNOtherwise()
  {
    super();
   }

  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals  )
  throws Exception
  {
    MathNode e1;

    StringBuffer str;

    e1 = getChild(1);

    if (e1 == null)
    {
      str = new StringBuffer("");
    } else {
      // The child's text passes through unchanged, and a missing child yields an empty string.
      str = new StringBuffer()
            .append(e1.xppExpressionString(ids, bvars, locals));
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
          str = new StringBuffer()
          .append(e1.bsnExpressionString(ids, bvars, locals));
      }

      return str.toString();
  }


   /**
    * Returns false, marking the default branch as something other than plain arithmetic.
    */
   public boolean isPureMath() {
    return false;  // XPP, C cannot handle this
  }

}
