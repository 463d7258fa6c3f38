/*
 * Floor node: MNFunc renders its child as flr(...) for XPP and dfloor(...) for BSN.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Floor

*/

public class MNFloor extends MNFunc
{
  public MNFloor()
  {
    super();
    xppOp = "flr";
    bsnOp = "dfloor";
  }

}
