/*
 * Division node: sets the operator "/" for both XPP and BSN output.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Divide

*/

public class MNDivide extends MNBinary 
{
  public MNDivide()
  {
    super();
    xppOp = "/";
    bsnOp = "/";
  }
}
