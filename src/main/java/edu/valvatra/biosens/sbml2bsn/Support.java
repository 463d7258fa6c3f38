package edu.valvatra.biosens.sbml2bsn;

import java.util.Iterator;
import java.util.List;

/**
 * String helpers shared by the expression writers. XPP reads lines of at most 256 characters and
 * continues a line that ends in a backslash. The .bsn code lines are written Fortran 77 style:
 * code starts in column 7, a line ends by column 72 and a continued line has a mark in column 6.
 * The widths below leave room for the text that callers write in front of an expression.
 */
public class Support {

    /**
     * 200 leaves room under XPP's 256 characters for the text written in front.
     */
    private static final int XPP_WIDTH = 200;
    /**
     * A backslash, then the line end, then four spaces of indent.
     */
    static final String XPP_CONTINUATION = "\\\n    ";

    /**
     * Column 72 less the 6 columns in front of code leaves 66; 56 leaves further room for a prefix
     * such as "x=".
     */
    private static final int BSN_WIDTH = 56;
    /**
     * Five spaces, then the mark in column 6.
     */
    private static final String BSN_CONTINUATION = "\n     &";

    /**
     * Drops one pair of parentheses, only where the first one closes at the end of the string:
     * "(a+b)" gives "a+b", while "(a)+(b)" stays as it is.
     */
    public static String removeParens(String str) {
        if ((str.length() < 2) || (str.charAt(0) != '(')
                || (str.charAt(str.length() - 1) != ')')) {
            return str;
        }
        int depth = 0;
        // The last character is not examined. If depth returns to 0 earlier, the first parenthesis
        // closes before the end and the string is kept.
        for (int i = 0; i < str.length() - 1; i++) {
            if (str.charAt(i) == '(') {
                depth++;
            } else if (str.charAt(i) == ')') {
                depth--;
            }
            if (depth == 0) {
                return str;
            }
        }
        return str.substring(1, str.length() - 1);
    }

    /**
     * Joins str and piece, and continues the line first where it would grow past the XPP width.
     */
    public static String appendWithXppWrap(String str, String piece) {
        return appendWithWrap(str, piece, XPP_WIDTH, XPP_CONTINUATION);
    }

    /**
     * Joins str and piece, and continues the line first where it would grow past the .bsn width.
     */
    public static String appendWithBsnWrap(String str, String piece) {
        return appendWithWrap(str, piece, BSN_WIDTH, BSN_CONTINUATION);
    }

    /**
     * Writes keyword lines of name=value pairs, as many pairs a line as the XPP width allows.
     * Nothing is written for an empty list.
     */
    static String xppDeclarations(String keyword, List pairs) {
        StringBuffer ret = new StringBuffer();
        String line = "";
        for (Iterator it = pairs.iterator(); it.hasNext();) {
            String pair = it.next().toString();
            // The 2 is for ", ". The first pair of a line is always placed, so one pair longer
            // than the width gets a line of its own.
            if ((line.length() > 0) && (line.length() + pair.length() + 2 > XPP_WIDTH)) {
                ret.append(line).append("\n");
                line = "";
            }
            line = (line.length() == 0) ? (keyword + " " + pair) : (line + ", " + pair);
        }
        if (line.length() > 0) {
            ret.append(line).append("\n");
        }
        return ret.toString();
    }

    private static String appendWithWrap(String str, String piece, int width,
            String continuation) {
        // The length of the text after str's last line end, and of piece up to its first line end.
        int lastLine = str.length() - (str.lastIndexOf('\n') + 1);
        int firstLine = piece.indexOf('\n');
        if (firstLine < 0) {
            firstLine = piece.length();
        }
        // a line that holds only a continuation mark is not continued again
        int mark = continuation.length() - (continuation.lastIndexOf('\n') + 1);
        // Example: a .bsn line of 50 characters and a piece of 10 give 60 > 56, so the piece
        // starts on a continued line.
        if ((lastLine > mark) && (lastLine + firstLine > width)) {
            return str + continuation + piece;
        }
        return str + piece;
    }

}
