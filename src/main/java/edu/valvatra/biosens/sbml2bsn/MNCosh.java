/*
 * Hyperbolic cosine node: MNFunc renders its child as cosh(...) for XPP and dcosh(...) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Cosh

*/

public class MNCosh extends MNFunc 
{
  public MNCosh()
  {
    super();
    xppOp = "cosh";
    bsnOp = "dcosh";
  }
}
