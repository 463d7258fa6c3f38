/*
 * Natural log node: renders ln(...) for XPP and dlog(...) for BSN, and isPureMath returns false.
 */
package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode ln

*/

public class MNLn extends MNFunc
{

  public MNLn()
  {
    super();
    xppOp = "ln";
    bsnOp = "dlog";
  }

  public boolean isPureMath() {
    return false;
  }

}
