package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/* 

MathNode Minus

*/

// could be e.g. 3 - 5 or - 5; a missing second child means unary minus
public class MNMinus extends MathNode 
{
  public MNMinus()
  {
    super();
  }

  /**
   * With one child this writes "(-a)" and with two "(a-b)". With no child it is empty, and
   * children after the second are ignored.
   */
  public String xppExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
    MathNode e1;
    MathNode e2;

    String   str;

    e1 = getChild(1);
    e2 = getChild(2);

    if (e1 == null)
    {
      str = "";
    } else if (e2 == null)
    {
      str = "(-" + e1.xppExpressionString(ids, bvars, locals) + ")";
    } else {
      str = "(" + e1.xppExpressionString(ids, bvars, locals) + "-";
      
      // The second operand and closing bracket are appended through the wrap helper so long output
      // can be split.
      str = Support.appendWithXppWrap(str, 
                                      e2.xppExpressionString(ids, bvars, locals) +
                                      ")");
    }

    return str;
  }

  public String bsnExpressionString(IdentifierNameTranslator ids,
                                    ArrayList bvars,
                                    Hashtable locals )
  throws Exception
  {
      MathNode e1;
      MathNode e2;

      String   str;

      e1 = getChild(1);
      e2 = getChild(2);

      if (e1 == null)
      {
          str = "";
      } else if (e2 == null)
      {
          str = "(-" + e1.bsnExpressionString(ids, bvars, locals) + ")";
      } else {
          str = "(" + e1.bsnExpressionString(ids, bvars, locals) + "-";

          str = Support.appendWithBsnWrap(str,
                  e2.bsnExpressionString(ids, bvars, locals) +
                  ")");
      }

      return str;
  }


    // assuming this is the conservation relation root, we want to invert it to
    // get [dependent] = ..., so replace child nodes
    // need to take into account that we don't know which part is [dependent]
    // i.e., need to "solve" relation
    // e.g., [depend] - [ind1] - 3[ind2] = 2
    // produces [depend] = 2 + [ind1] + 3[ind2]
    // assumes all summation
    public MathNode convertToConservationRelation( String dependent )
        throws Exception
    {
       MathNode root;

       MathNode e1;
       MathNode e2;

       boolean dependentNeg = false; // negative status of dependent;

       // get both children, should be two
       e1 = getChild(1);
       e2 = getChild(2);
       if (e1 == null || e2 == null)
        throw new SBML2bsnException("Badly formed conservation relation");

      // and get sum list on right side after each has
      // been simplified - all terms here should be positive, so need to
      // flip some
      if (!(e2 instanceof MNCi) && ! (e2 instanceof MNCn))
        throw new SBML2bsnException("Badly formed conservation relation");
       MathNode total = e2;

       if (e1 instanceof MNCi)
       {
         MNCi e1Ci = (MNCi) e1;
         if (e1Ci.text.equals(dependent))
         {
            // Left side is just the dependent, so the total is the answer.
            return total; // already there in its simplest form
         }
       } // otherwise, try to solve

       // find the dependent

       ArrayList sumList;
       MathNode  stoich = null;
       int index;
       MathNode node;
       boolean found;

       found = false;

       sumList = e1.getConservationRelationSumList(false);
       for (Iterator it = sumList.iterator();it.hasNext(); )
       {
         CRNode cr = (CRNode) it.next();
         node = cr.node;

         if (node instanceof MNCi)  // find one without a multiplying factor
         {
           MNCi ci = (MNCi) node;
           if (ci.text.equals(dependent))
           {
              // Breaking out right after the removal keeps the iterator from running on a changed
              // list.
              sumList.remove(cr); // remove dependent from sumlist
              dependentNeg = cr.neg;
              found = true;
              break;
           }
         } else if (node instanceof MNTimes)
         {
           // check for factor (this currently disallows multiple factors)
           MathNode kid = node.getChild(2);
           // Only the pattern factor*dependent is matched; a reversed order is not found.
           if (kid instanceof MNCi && ((MNCi) kid).text.equals(dependent))
           {
              stoich = node.getChild(1);
              sumList.remove(cr);
              dependentNeg = cr.neg;
              found = true;
              break;
           }
         }
       }
        if (!found)
        {
          throw new SBML2bsnException("Badly formed conservation relation");
        }

       // now build up appropriate string e.g.
       //  2 + [ind1] + 3[ind2]

       if (sumList.size() == 0) 
       {
           // With no other terms the dependent equals the total.
           root = total;
       } else if (sumList.size() == 1)
        {
           root = new MNMinus();
           root.addChild(total);
           CRNode cr = (CRNode) sumList.get(0);
           if (cr.neg)
           {
              MathNode tmp = new MNMinus();  
              tmp.addChild(cr.node);  // negate the node
              root.addChild(tmp);
           } else
           {
              root.addChild(cr.node);  
           }
        } else
        {
           // The result is total minus the sum of the remaining terms, each negated if it carried
           // a minus. For example, with d - a - 3b = 2 and a, 3b both negative, this gives 2 -
           // ((-a)+(-(3b))).
           root = new MNMinus();
           root.addChild(total);
           MathNode right = new MNPlus();
           CRNode cr;
           for (index = 0;index < sumList.size(); index++)
           {
               cr = (CRNode) sumList.get(index);
               if (cr.neg)
               {
                  MathNode tmp = new MNMinus();
                  tmp.addChild(cr.node);   // negate the node
                  right.addChild(tmp);
               } else
               {
                  right.addChild(cr.node);
               }
           }
           root.addChild(right);
        }

        // add stoich factor
        if (stoich != null)
        {
            // Dividing by the stoichiometric factor leaves the bare dependent.
            MathNode tmp = new MNDivide();
            tmp.addChild(root);
            tmp.addChild(stoich);
            root = tmp;
        }

        // if dependent is negative, negate the whole thing
        if (dependentNeg)
        {
           // A negative dependent means the solved form has the wrong sign, so the whole
           // expression is negated.
           MathNode tmp = new MNMinus();
           tmp.addChild(root);
           root = tmp;
        }

        // free child nodes
        children = new ArrayList();

        return root;

    
    }


    // assuming this is the conservation relation root, return a
    // list of child nodes that can be summed to get [dependent] from the
    // others.  Everything should be on the right hand side so the [dependent]
    // is negative.  Need to simplify again to remove -0 instances, etc.
    public ArrayList getConservationRelationSumList(boolean neg)
    throws Exception
    {
        MathNode e1;
        MathNode e2;

        ArrayList ret;
        CRNode cr;
        ArrayList left;
        ArrayList right;

        // get children
        e1 = getChild(1);
        e2 = getChild(2);
        if (e1 == null)
          throw new SBML2bsnException("Badly formed conservation relation");

        ret = new ArrayList();

        // if no e2, then flip the neg value (based on parent) and return
        if (e2 == null)
        {
          if ((e1 instanceof MNCi) || (e1 instanceof MNCn))
          {
            cr = new CRNode(e1, !neg);
            ret.add(cr);
          } else {
            left = e1.getConservationRelationSumList(!neg);
            ret.addAll(left);
          }
        } else {
            // else assume subtraction

           if ((e1 instanceof MNCi) || (e1 instanceof MNCn))
           {
            cr = new CRNode(e1, neg);  // don't need to flip in this case
            ret.add(cr);
           } else {
            left = e1.getConservationRelationSumList(neg);
            ret.addAll(left);
           }
           if ((e2 instanceof MNCi) || (e2 instanceof MNCn))
           {
            cr = new CRNode(e2, !neg); // since subtraction, flip
            ret.add(cr);
           } else {
            right = e2.getConservationRelationSumList(!neg); // flip
            ret.addAll(right);
           }
        }

        return ret;
    }

}
