package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Lt

*/

public class MNLt extends MNNary 
{
  public MNLt()
  {
    super();
    // Writes a chain with "<" for XPP and ".LT." for BSN.
    xppOp = "<";
    bsnOp = ".LT.";
  }

   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }

}
