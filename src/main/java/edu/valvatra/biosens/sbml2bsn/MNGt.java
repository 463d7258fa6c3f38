package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Gt

*/

public class MNGt extends MNNary 
{
  public MNGt()
  {
    super();
    xppOp = ">";
    bsnOp = ".GT.";
  }

   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }

}
