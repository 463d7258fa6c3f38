/*
 * Shared renderer for one-argument function nodes: it writes the operator name followed by the
 * first child's rendering in parentheses. Subclass constructors such as MNCos and MNExp set the
 * two operator names, and these two methods read them.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode unary func

*/

// perhaps this shouldn't be abstract but this is useful to keep
// polymorphism up and reuse code.
public abstract class MNFunc extends MathNode
{
  /**
   * These stay null unless a subclass constructor sets them. A null operator makes that dialect
   * render as an empty string.
   */
  protected  String   xppOp;
  protected  String   bsnOp;

  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    String   str;

    if (xppOp != null)
    {
       // Only child 1 becomes the argument. For example, MNCos with a child rendering "t" gives
       // "cos(t)" and "dcos(t)". If the child is missing, the result is empty.
       e1 = getChild(1);
       if (e1 != null)
       {
           str = xppOp + "("
                 + e1.xppExpressionString(ids, bvars, locals)
                 + ")";
       } else {
           str = "";
       }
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
      String   str;

      if (bsnOp != null)
      {
          e1 = getChild(1);
          if (e1 != null)
          {
              str = bsnOp + "("
                      + e1.bsnExpressionString(ids, bvars, locals)
                      + ")";
          } else {
              str = "";
          }
      } else {
          str = "";
      }

     return str;
  }


}
