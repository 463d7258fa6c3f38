/*
 * Cosine node: MNFunc renders its child as cos(...) for XPP and dcos(...) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Cos

*/

public class MNCos extends MNFunc 
{
  public MNCos()
  {
    super();
    xppOp = "cos";
    bsnOp = "dcos";
  }
}
