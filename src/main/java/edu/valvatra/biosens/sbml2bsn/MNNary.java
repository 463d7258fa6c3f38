package edu.valvatra.biosens.sbml2bsn;

import java.util.ArrayList;
import java.util.Hashtable;

/* 

MathNode Nary Operations (placeholder)

*/

// perhaps this shouldn't be abstract but this is useful to keep
// polymorphism up and reuse code.
public abstract class MNNary extends MathNode 
{
    /**
     * Both stay null in this abstract class; subclasses set them, and a null operator gives an
     * empty output.
     */
    protected  String   xppOp = null;
    protected  String   bsnOp = null;

    public MNNary()
    {
        super();
    }

  
    /**
     * Writes "(a op b op c ...)" over children 1, 2, 3... until the first missing index. With
     * fewer than two children the output is only "()".
     */
    public String xppExpressionString(IdentifierNameTranslator ids,
                                      ArrayList bvars,
                                      Hashtable locals )
    throws Exception
    {
        String   str;
        MathNode e1;
        MathNode e2;  
        int idx;

        if (xppOp != null)
        {
            str =  "(";
            e1 = getChild(1);
            e2 = getChild(2);

            idx = 2; // which of children we're working on

            // operands are only written when there are at least two children
            if (e1 != null && e2 != null)
            {
               // args are wrapped by Support as they are appended
               str =  Support.appendWithXppWrap(str,
                                e1.xppExpressionString(ids, bvars, locals) );

               while (e2 != null)
               {
                // The operator is joined before wrapping, so a line break falls before an operand,
                // not inside the operator.
                str = Support.appendWithXppWrap(str + xppOp,
                                                e2.xppExpressionString(ids, bvars, locals) );
                idx = idx + 1;
                e2 = getChild(idx); // get next child (if there is one)
               }

            }
            // close creation
            str = Support.appendWithXppWrap(str, ")" );
              
        } else {
          str = "";
        }
            
        return str;
    }

    /**
     * Same layout as the XPP form, using BSN operator text such as ".LT.".
     */
    public String bsnExpressionString( IdentifierNameTranslator ids,
                                       ArrayList bvars,
                                       Hashtable locals )
    throws Exception
    {
        String txt;
        MathNode e1;
        MathNode e2;
        int idx;

        if (bsnOp != null)
        {
            txt =  "(";
            e1 = getChild(1);
            e2 = getChild(2);

            idx = 2; // which of children we're working on

            // operands are only written when there are at least two children
            if (e1 != null && e2 != null)
            {
               // args are wrapped by Support as they are appended
               txt = Support.appendWithBsnWrap(txt, 
                         e1.bsnExpressionString(ids, bvars, locals) );

               while (e2 != null)
               {
                
                txt = Support.appendWithBsnWrap(txt + bsnOp,
                                          e2.bsnExpressionString(ids, bvars, locals) );
                idx = idx + 1;
                e2 = getChild(idx); // get next child (if there is one)
               }

            }
            // close creation
            txt = Support.appendWithBsnWrap(txt, ")");
 
        } else {
          txt = "";
        }

        return txt;
    }


}
