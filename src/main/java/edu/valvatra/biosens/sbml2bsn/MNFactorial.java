/*
 * Factorial node: MNFunc wraps its child in factorial(...) for XPP or dfactorial(...) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Factorial

*/

public class MNFactorial extends MNFunc 
{
  public MNFactorial()
  {
    super();
    xppOp = "factorial";
    bsnOp = "dfactorial";
  }

}
