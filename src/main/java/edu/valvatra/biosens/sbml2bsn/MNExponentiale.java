/*
 * Euler's number constant, emitted as exp(1) for XPP and dexp(1.D0) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Exponential e

*/

public class MNExponentiale extends MNConstant
{
  public MNExponentiale()
  {
    super();
    xppText = "exp(1)";
    bsnText = "dexp(1.D0)";
  }

 }
