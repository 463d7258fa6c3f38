package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;

public class MNTimes extends MNNary {
	public MNTimes() {
		super();
		this.xppOp = "*";
		this.bsnOp = "*";
	}
	// assume no sums of
	// cn's should have been evaluated by now
	public ArrayList getConservationRelationSumList(boolean neg) throws Exception {
		MathNode k1 = this.getChild(1);
		MathNode k2 = this.getChild(2);
		if (k1 == null || k2 == null)
			throw new SBML2bsnException("Badly formed conservation relation");
		// make times into a simple ci or cn

		// if the params are not Ci or Cn then this doesn't work
		if (!(k1 instanceof MNCi) && !(k1 instanceof MNCn))
			throw new SBML2bsnException("Badly formed conservation relation");
		if (!(k2 instanceof MNCi) && !(k2 instanceof MNCn))
			throw new SBML2bsnException("Badly formed conservation relation");
		ArrayList ret = new ArrayList();

		CRNode cr = new CRNode(this,neg);
		ret.add(cr);

		return ret;
	}
}
