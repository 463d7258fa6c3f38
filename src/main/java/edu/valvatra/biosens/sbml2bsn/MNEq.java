package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode Eq

*/

public class MNEq extends MNNary 
{
  public MNEq()
  {
    super();
    xppOp = "==";
    bsnOp = ".EQ.";
  }

   /**
    * A comparison is reported as not pure math.
    */
   public boolean isPureMath() {
    return false;  // XPP cannot handle this (should put in ifs)
  }
}
