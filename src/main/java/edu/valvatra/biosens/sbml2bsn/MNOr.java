package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Or

*/

public class MNOr extends MNNary 
{
  public MNOr()
  {
    super();
    // XPP uses "|" and BSN uses ".OR." between all operands.
    xppOp = "|";
    bsnOp = ".OR.";
  }

   public boolean isPureMath() {
    return false;  // XPP, BNP, C cannot handle this (should put in ifs)
  }
}
