package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Geq

*/

public class MNGeq extends MNNary 
{
  public MNGeq()
  {
    super();
    xppOp = ">=";
    bsnOp = ".GE.";
  }

   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }

}
