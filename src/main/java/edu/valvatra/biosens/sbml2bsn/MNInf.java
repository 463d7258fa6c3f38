/*
 * Infinity constant: the XPP text is Float.toString's "Infinity" and the BSN text is INF.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode infinity

*/

public class MNInf extends MNConstant
{
  public MNInf()
  {
    super();
    xppText = Float.toString(Float.POSITIVE_INFINITY);
    bsnText = "INF";
  }

}
