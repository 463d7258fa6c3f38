/*
 * Holds degree information as a child of the root Math node and renders as whatever its first
 * child renders. The XPP and BSN methods mirror each other, each calling only the matching method
 * on the child.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Degree

*/

// used as child of root Math node provides degree information
public class MNDegree extends MathNode 
{

  public MNDegree()
  {
    super();
  }

  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    String   str;

    // Only child 1 is read and any further children are ignored. If there is no child, the degree
    // renders as an empty string, so the caller gets nothing to append.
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
      String   str;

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
