/*
 * Renders a delay as delay(expr,lag) in both XPP and BSN output. Child 1 supplies the delayed
 * expression and child 2 the lag. The whole node needs both children to produce any text.
 */
package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Delay

*/

// used when delay is encountered
public class MNDelay extends MathNode 
{


  public MNDelay()
  {
    super();
  }
  
  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    MathNode e2;

    String str;

    e1 = getChild(1);
    e2 = getChild(2);

    // If either child is missing, the result is an empty string rather than a partial call, so a
    // one-child delay vanishes from the output without any error.
    if (e1 != null &&
        e2 != null)
    {
    	str = "delay" + "(" + e1.xppExpressionString(ids, bvars, locals) 
            + "," + e2.xppExpressionString(ids, bvars, locals) + ")";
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
    MathNode e2;

    String str;

    e1 = getChild(1);
    e2 = getChild(2);

    if (e1 != null &&
            e2 != null)
    {
        // The argument order follows the child order. For example, children rendering "x" and "2"
        // give "delay(x,2)".
        str = "delay" + "(" + e1.bsnExpressionString(ids, bvars, locals)
                + "," + e2.bsnExpressionString(ids, bvars, locals) + ")";
    } else {
        str = "";
    }


    return str;
  }


}
