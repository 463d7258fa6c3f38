/*
 * Exponential node: MNFunc renders its child as exp(...) for XPP and dexp(...) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Exp

*/

public class MNExp extends MNFunc 
{
  public MNExp()
  {
    super();
    xppOp = "exp";
    bsnOp = "dexp";
  }
}
