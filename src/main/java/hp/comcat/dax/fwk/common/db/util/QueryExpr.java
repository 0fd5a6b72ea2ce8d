package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.util.StrUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*****************************************************************************
 * A query expression: either a leaf string or a composite of expressions
 * joined by an operator.
 */
public class QueryExpr {
    /**
     * Make an expression with a leaf string.
     * 
     * @param leaf
     */
    QueryExpr(String leaf) {
        fLeaf = leaf;
    }

    /**
     * Make an composite expression with two operand expressions.
     * 
     * @param lft
     * @param rht
     * @param op
     */
    QueryExpr(QueryExpr lft, QueryExpr rht, String op) {
        if (lft == null && rht == null) {
            throw new IllegalArgumentException("left and right oprand can not both be null");
        }
        if (StrUtil.isEmpty(op)) {
            throw new IllegalArgumentException("Operator cannot be empty");
        }
        fLeaf = null;

        fExprList = new LinkedList();
        if (lft != null) {
            fExprList.add(lft);
        }
        if (rht != null) {
            fExprList.add(rht);
        }
        fOp = op;
    }

    /**
     * Make an composite expression with a list of query expressions.
     * 
     * @param expr_list
     * @param op
     */
    QueryExpr(Collection expr_list, String op) {
        if (expr_list == null) {
            throw new IllegalArgumentException("expression list cannot be null");
        }
        if (StrUtil.isEmpty(op)) {
            throw new IllegalArgumentException("Operator cannot be empty");
        }
        fLeaf = null;
        fExprList = new LinkedList();
        QueryExpr qe;

        for (Iterator itr = expr_list.iterator(); itr.hasNext();) {
            qe = (QueryExpr) itr.next();
            if (qe == null) {
                continue;
            }
            fExprList.add(qe);
        }
        fOp = op;
    }

    /**
     * Build the string format of the expression.
     * 
     * @param sb:
     *            a string buffer to contain the string of the expression
     * @return a string buffer which contain the string format of the expression
     */
    StringBuffer build(StringBuffer sb) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        if (fLeaf == null) {
            if (fExprList.isEmpty()) {
                return sb;
            }
            QueryExpr qe;
            boolean first = true;
            for (Iterator itr = fExprList.iterator(); itr.hasNext();) {
                qe = (QueryExpr) itr.next();
                if (first) {
                    first = false;
                    sb.append('(');
                } else {
                    sb.append(' ').append(fOp).append(' ');
                }
                qe.build(sb);
            }
            sb.append(')');
            return sb;
        }
        sb.append(fLeaf);
        return sb;
    }

    private String fLeaf = null;
    private List fExprList = null;
    private String fOp = null;
}
