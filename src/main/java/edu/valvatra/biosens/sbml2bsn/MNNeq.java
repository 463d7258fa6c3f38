package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Neq

*/

public class MNNeq extends MNBinary 
{
  public MNNeq()
  {
    super();
    // Writes "!=" for XPP and ".NE." for BSN.
    xppOp = "!=";
    bsnOp = ".NE.";
  }

   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }
}
