package edu.valvatra.biosens.sbml2bsn;

/* 

MathNode NaN

*/

public class MNNan extends MNConstant
{
  public MNNan()
  {
    super();
    // The same "NaN" text is written for both targets.
    xppText = "NaN";
    bsnText = "NaN";
  }

}
