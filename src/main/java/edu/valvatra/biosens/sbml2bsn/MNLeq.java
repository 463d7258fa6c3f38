package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Leq

*/

public class MNLeq extends MNNary 
{
  public MNLeq()
  {
    super();
    // Writes a two-operand chain with "<=" for XPP and ".LE." for BSN.
    xppOp = "<=";
    bsnOp = ".LE.";
  }

   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }
}
