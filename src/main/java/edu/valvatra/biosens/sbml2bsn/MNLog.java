package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Log

*/

// used when log is found

public class MNLog extends MathNode
{
  public MNLog()
  {
    super();
  }

  /**
   * The base child may come first or second. With no base this writes log10; a base of 10 writes
   * log10; a base of 2 writes "(log(x)/log(2))", as XPP's log is the natural log; any other base
   * gives an empty string.
   */
  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    MathNode e2;
    MathNode eBase;
    MathNode ex;

    String str;
    int base;

    eBase = null;
    ex = null;

    e1 = getChild(1);
    e2 = getChild(2);

    if (e1 == null)
    {
      str = "";
    } else {
      // If the first child is not a logbase, the second is taken as the base. This also happens
      // when it is not an MNLogbase.
      if (e1 instanceof MNLogbase)
      {
          eBase = e1;
          ex = e2;
      } else {
          eBase = e2;
          ex = e1;
      }

      if (eBase == null)
      {
	str = "log10(" + ex.xppExpressionString(ids, bvars, locals) + ")";
      } else {
        // get base value
        String txt = eBase.xppExpressionString(ids, bvars, locals);
        // The base text must parse as a float, or NumberFormatException is thrown. It is
        // truncated, so "10.7" counts as base 10.
        base = Float.valueOf(txt).intValue();
        if (base == 10)
        {
          str = "log10(" + ex.xppExpressionString(ids, bvars, locals) + ")";
        } else if (base == 2)
        {
          str = "(log(" + ex.xppExpressionString(ids, bvars, locals) + ")/log(2))";
        } else {
              str = "";
        }
      }
    }

    return str;
  }


  /**
   * Without a second child this writes dlog10. Any base child gives an empty string and a warning
   * on stderr.
   */
  public String bsnExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
      MathNode e1;
      MathNode e2;
      MathNode eBase;
      MathNode ex;

      String str;

      eBase = null;
      ex = null;

      e1 = getChild(1);
      e2 = getChild(2);

      if (e1 == null)
      {
          str = "";
      } else {
          if (e1 instanceof MNLogbase)
          {
              eBase = e1;
              ex = e2;
          } else {
              eBase = e2;
              ex = e1;
          }

          if (eBase == null)
          {
              str = "dlog10(" + ex.bsnExpressionString(ids, bvars, locals) + ")";
          } else {
              str = "";
              System.err.println("BSN can't handle logs with bases other than e and 10");
          }
      }


     return str;
  }


}
