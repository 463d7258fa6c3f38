package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode False

*/

public class MNFalse extends MNConstant
{
  public MNFalse()
  {
    super();
    // XPP writes false as 0, while BSN uses the logical literal.
    xppText = "0";
    bsnText = ".FALSE.";
  }


   public boolean isPureMath() {
    return false;  // XPP and C cannot handle this meaningfully
  }
}
