package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Constant

*/
// perhaps this shouldn't be abstract but this is useful to keep
// polymorphism up and reuse code.
public abstract class MNConstant extends MathNode 
{

  String  xppText;
  String  bsnText;

  /**
   * Subclasses set xppText and bsnText in their constructors; a null text is written as an empty
   * string.
   */
  public MNConstant()
  {
    super();
  }

  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  {
    String str;

    if (xppText != null)
    {
      str = xppText;
    } else {
      str = "";
    }
    return str;
  }

  public String bsnExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  {
      String str;

      if (bsnText != null)
      {
          str = bsnText;
      } else {
          str = "";
      }
      return str;
  }

}
