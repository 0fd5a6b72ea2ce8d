package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.util.BizObjectFieldMap;
import hp.comcat.dax.fwk.common.util.FormatUtil;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class to build database query with where statement. For conditions
 * on string values (such as =, >, <, etc), the builder will handle the case
 * sensitivity by automatically adding "UPPER()" to the field and upper-casing
 * the value to be compared. For example, for a greater-than (>) condition with
 * field name COL and value str, the statement generated will be:
 * "UPPER(COL) > 'STR'".
 */

public class QueryBuilder {
    public final static String OP_IS = "IS";
    public final static String OP_LIKE = "LIKE";
    public final static String OP_EQ = "=";
    public final static String OP_NE = "!=";
    public final static String OP_LT = "<";
    public final static String OP_LE = "<=";
    public final static String OP_GT = ">";
    public final static String OP_GE = ">=";
    public final static String OP_IN = "IN";
    public final static String OP_OR = "OR";
    public final static String OP_AND = "AND";
    public final static String OP_DUMMY = "_DUMMY_";

    // this operator is like the LIKE, but the value is not wrapped in
    // wildcards
    public final static String OP_LIKE_RAW = "LIKE_RAW";

    /**
     * The field map is used only in getFieldName, which throws for any non-null map, so string,
     * date and no-upper expressions can only be built when fm is null.
     */
    QueryBuilder(BizObjectFieldMap fm) {
        fFieldMap = fm;
        reset();
    }

    public void reset() {
        fRoot = null;
    }

    private QueryBuilder() {
    }

    public String getWhere() {
        return getWhere(fRoot);
    }

    public String getWhere(QueryExpr qe) {
        if (qe == null) {
            return null;
        }
        StringBuffer sb = qe.build(null);
        return sb.toString();
    }

    public void addExpr(QueryExpr[] qes, String op) {
        QueryExpr qe = makeExpr(qes, op);
        addExpr(qe, op);
    }

    public void addExpr(Collection qes, String op) {
        QueryExpr qe = makeExpr(qes, op);
        addExpr(qe, op);
    }

    public void addExpr(QueryExpr qe, String op) {
        if (qe == null) {
            return;
        }
        // Each added expression wraps the current root, so adding A, B, C with AND nests as ((A
        // AND B) AND C). A null expression is ignored and leaves the root unchanged.
        if (fRoot == null) {
            fRoot = qe;
        } else {
            fRoot = makeExpr(fRoot, qe, op);
        }
    }

    public String makeSelectStmt(String selected, QueryExpr where) {
        StringBuffer sb = new StringBuffer();

        StringBuffer where_sb = null;
        where_sb = (where == null) ? null : where.build(where_sb);

        sb.append("SELECT ").append(selected);
        String where_s = (where_sb == null) ? null : where_sb.toString();
        // The WHERE keyword is left out when where is null or builds to an empty string, giving
        // just "SELECT " plus the selection.
        if (!StrUtil.isEmpty(where_s)) {
            sb.append(" WHERE ").append(where_s);
        }
        return sb.toString();
    }

    public QueryExpr makeExpr(QueryExpr[] qes, String op) {
        // Arrays.asList is a fixed-size view backed by qes, so later changes to the array show up
        // in the expression.
        List list = Arrays.asList(qes);
        QueryExpr qe = new QueryExpr(list, op);
        return qe;
    }

    public QueryExpr makeExpr(Collection qes, String op) {
        QueryExpr qe = new QueryExpr(qes, op);
        return qe;
    }

    /**
     * Make an expression for a numeric value.
     * 
     * @param n  :
     *            attribute name
     * @param v  :
     *            constant numeric value
     * @param op :
     *            operator
     * @return an expression, or null if v is not positive
     */
    public QueryExpr makeExpr(String n, long v, String op) {
        // Zero and negative values yield no condition, so this overload cannot express a match
        // against 0.
        if (v <= 0) {
            return null;
        }
        // Numbers go in unquoted and without UPPER(), unlike string values.
        String s = String.valueOf(v);
        return makeExprRaw(n, s, op);
    }

    /**
     * Make an expression for a range of numeric values.
     * 
     * @param n  :
     *            attribute name
     * @param v1 :
     *            value for lower bound, this can be null
     * @param v2 :
     *            value for higher bound, this can be null
     * @param inclusive:
     *            selects the set of comparison operators used
     * @return an expression, or null if both v1 and v2 are null
     */
    public QueryExpr makeExpr(String n, Integer v1, Integer v2, boolean inclusive) {
        String op_lt;
        String op_gt;
        String op_eq;

        if (inclusive) {
            op_lt = OP_LE;
            op_gt = OP_GE;
            op_eq = OP_EQ;
        } else {
            op_lt = OP_LT;
            op_gt = OP_GT;
            op_eq = OP_NE;
        }

        QueryExpr qe;

        if (v1 != null && v2 != null) {
            // The int calls below resolve to the long overload, so a bound of zero or below
            // produces a null side instead of a condition.
            int i1 = v1.intValue();
            int i2 = v2.intValue();
            if (i1 == i2) {
                qe = makeExpr(n, i1, op_eq);
                return qe;

            }

            // A lower bound below the upper one selects the gap between them. Otherwise the OR
            // form selects values outside it, e.g. v1=10, v2=3, exclusive gives (n > 10) OR (n <
            // 3).
            if (i1 < i2) {
                // translate to (n > v1) and (n < v2)
                QueryExpr qe1 = makeExpr(n, i1, op_gt);
                QueryExpr qe2 = makeExpr(n, i2, op_lt);
                qe = makeExpr(qe1, qe2, OP_AND);
                return qe;
            }
            // translate to (n > v1) OR (n < v2)
            QueryExpr qe1 = makeExpr(n, i1, op_gt);
            QueryExpr qe2 = makeExpr(n, i2, op_lt);
            qe = makeExpr(qe1, qe2, OP_OR);
            return qe;

        }

        if (v1 != null) {
            qe = makeExpr(n, v1.intValue(), op_gt);
            return qe;
        }

        if (v2 != null) {
            qe = makeExpr(n, v2.intValue(), op_lt);
            return qe;
        }

        // both v1 and v2 are null here
        return null;
    }

    /**
     * Make an expression for a range of date values.
     * 
     * @param n  :
     *            attribute name
     * @param v1 :
     *            value for lower bound, this can be null
     * @param v2 :
     *            value for higher bound, this can be null
     * @param inclusive:
     *            selects the set of comparison operators used
     * @return an expression, or null if both v1 and v2 are null
     */
    public QueryExpr makeExpr(String n, Date v1, Date v2, boolean inclusive) {
        String v1s = FormatUtil.dateTimeToQueryField(v1);
        String v2s = FormatUtil.dateTimeToQueryField(v2);
        n = getFieldName(n);

        String op_lt;
        String op_gt;

        if (inclusive) {
            op_lt = OP_LE;
            op_gt = OP_GE;
        } else {
            op_lt = OP_LT;
            op_gt = OP_GT;
        }

        QueryExpr qe;

        if (v1 != null && v2 != null) {
            int cmp = v1.compareTo(v2);
            // translate to (n > v1) AND (n < v2); joined with OR when v1 > v2
            String op_logic = OP_AND;
            // Equal dates keep only the lower-bound comparison.
            if (cmp == 0) {
                v2 = null;
            } else if (cmp > 0) {
                // A reversed range (v1 after v2) selects values outside it, as in the integer
                // version.
                op_logic = OP_OR;
            }

            // Date values come pre-formatted from FormatUtil and are used as they are, with no
            // quoting or upper-casing here.
            qe = makeExprRaw(n, v1s, op_gt);
            if (v2 != null) {
                QueryExpr qe1 = makeExprRaw(n, v2s, op_lt);
                qe = makeExpr(qe, qe1, op_logic);
            }
            return qe;
        }

        if (v1 != null) {
            qe = makeExprRaw(n, v1s, op_gt);
            return qe;
        }

        if (v2 != null) {
            qe = makeExprRaw(n, v2s, op_lt);
            return qe;
        }
        // both v1 and v2 are null here
        return null;
    }

    /**
     * Make an expression by appending all expressions of the values of the
     * array.
     * 
     * @param n  :
     *            attribute name
     * @param vs :
     *            array of values
     * @param op :
     *            operator
     * @param group_op:
     *            operator to join different expressions
     * @return an expression which enclosed all expressions, or null if vs is
     *         null
     */
    public QueryExpr makeExpr(String n, String[] vs, String op, String group_op) {
        if (vs == null) {
            return null;
        }

        List list = new LinkedList();

        for (int i = 0; i < vs.length; i++) {
            String v = vs[i];
            // A null element yields a null entry, which is still added to the list passed to the
            // group expression.
            QueryExpr qe = makeExpr(n, v, op);
            list.add(qe);
        }
        return makeExpr(list, group_op);
    }

    /**
     * Make an expression.
     * 
     * @param n  :
     *            attribute name
     * @param v  :
     *            value
     * @param op :
     *            operator
     * @return an expression or null if v is null
     */
    public QueryExpr makeExpr(String n, String v, String op) {
        if (v == null) {
            return null;
        }

        n = getFieldName(n);

        // IS always compares with NULL, so the content of v is ignored. It must still be non-null,
        // or nothing is returned.
        if (op.equals(OP_IS)) {
            return makeExprRaw(n, "NULL", op);
        }
        // Both sides are upper-cased so comparisons ignore case, e.g. n "COL", v "ab", op LIKE
        // gives UPPER(COL) LIKE '%AB%'.
        n = "UPPER(" + n + ")";
        if (op.equals(OP_LIKE)) {
            v = makeWildcard(v, true, true);
        }

        // LIKE_RAW skips the wildcard step and is then emitted as an ordinary LIKE, so the caller
        // supplies any % in v.
        if (op.equals(OP_LIKE_RAW)) {
            op = OP_LIKE;
        }

        v = DBUtil.escapeSQLField(v);
        v = "'" + v.toUpperCase() + "'";
        return makeExprRaw(n, v, op);
    }

    /**
     * Make an expression without wrapping the field in UPPER().
     * 
     * @param n  :
     *            attribute name
     * @param v  :
     *            value
     * @param op :
     *            operator
     * @return an expression or null if v is null
     */
    public QueryExpr makeExprNoUpper(String n, String v, String op) {
        if (v == null) {
            return null;
        }

        n = getFieldName(n);

        if (op.equals(OP_IS)) {
            return makeExprRaw(n, "NULL", op);
        }

        if (op.equals(OP_LIKE)) {
            v = makeWildcard(v, true, true);
        }

        if (op.equals(OP_LIKE_RAW)) {
            op = OP_LIKE;
        }

        v = DBUtil.escapeSQLField(v);
        v = "'" + v.toUpperCase() + "'";
        return makeExprRaw(n, v, op);
    }

    /**
     * Make an expression from two raw strings.
     * 
     * @param s1 :
     *            left operand
     * @param s2 :
     *            right operand
     * @param op :
     *            operator
     * @return an expression
     */
    public QueryExpr makeExprRaw(String s1, String s2, String op) {
        // Both operands go in as literal text. Nothing is escaped or quoted here, so callers must
        // prepare s2.
        QueryExpr qe1 = new QueryExpr(s1);
        QueryExpr qe2 = new QueryExpr(s2);

        QueryExpr qe = new QueryExpr(qe1, qe2, op);
        return qe;
    }

    /**
     * Make a composite expression on two expression.
     * 
     * @param qe1
     * @param qe2
     * @param op
     * @return a composite expression or null if both qe1 and qe2 are null
     */
    public QueryExpr makeExpr(QueryExpr qe1, QueryExpr qe2, String op) {
        // If only one side is null, the composite is still created with that null side.
        if (qe1 == null && qe2 == null) {
            return null;
        }

        QueryExpr qe = new QueryExpr(qe1, qe2, op);
        return qe;
    }

    public String makeWildcard(String s, boolean start_with, boolean end_with) {
        // A null or empty string becomes a single "%", which matches any non-null value whatever
        // the flags are.
        if (StrUtil.isEmpty(s)) {
            return "%";
        }
        if (end_with) {
            s = "%" + s;
        }
        if (start_with) {
            s = s + "%";
        }
        return s;
    }

    // field mapping is not supported; fails when a field map is set
    private String getFieldName(String n) {
        if (fFieldMap == null) {
            return n;
        }
        throw new RuntimeException("not implemented yet");
    }

    private QueryExpr fRoot = null;
    private BizObjectFieldMap fFieldMap = null;

}
