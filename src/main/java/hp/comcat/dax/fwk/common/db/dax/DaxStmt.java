/*
 * Parses a SQL template into an ordered list of parts, literal text and {...} variable tokens, and
 * rebuilds the executable SQL from them. Construction detects the statement kind and splits the
 * text into parts. copy clones every part and binds it to one bean. After that, getStmtStr joins
 * each part's text, each part's populate binds placeholder parts to a PreparedStatement in 1-based
 * order, and fillBeanByCallableStmtPart writes output parameters back to the bean or passes a
 * returned cursor to a result-set handler. Each variable part advances the placeholder and
 * assignment counters on the outer statement as it is parsed, so indexes follow the order of the
 * text.
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.db.util.DBUtil;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.oro.text.perl.Perl5Util;

public class DaxStmt
{
	// ------------------------------------------------------
	//
	// static fields
	//
	// ------------------------------------------------------
	public static final String StmtTypeSelect = "SELECT";
	/**
	 * Kinds are recognised by prefix, except CALL, which may appear anywhere in the text.
	 */
	public static final String StmtTypeInsert = "INSERT";
	public static final String StmtTypeUpdate = "UPDATE";
	public static final String StmtTypeDelete = "DELETE";
	public static final String StmtTypeSP = "CALL";
	/**
	 * Key into fClauses; getStmtStr reads only this clause, and only for SELECT statements.
	 */
	public static final String ClauseTypeOrderBy = "ORDER BY";

	// ------------------------------------------------------
	//
	// constructor/destructor
	//
	// ------------------------------------------------------
	private DaxStmt() {
	}

	/**
	 * Throws CatRuntimeException when the text matches no known kind or a variable token is
	 * malformed.
	 */
	DaxStmt(String id, String stmt_s) {
		init(id, stmt_s);
	}

	public String getID() { return fID; }

	/**
	 * Produces a statement ready for getStmtStr: parts are shallow clones, and setBean gives each
	 * one the bean and clears any cached text. The clause map is copied into a new map, so later
	 * setClauseStr calls on either object do not affect the other.
	 */
	public DaxStmt copy(Object bean) {
		// copy fields
		DaxStmt ds = new DaxStmt();
		ds.fID = fID;
		ds.fStmtType = fStmtType;
		ds.fRawStr = fRawStr;

		ds.fClauses = new HashMap(fClauses);
		List list = new LinkedList();
		{
			java.util.Iterator itr_part = fPartList.iterator();
			while (itr_part.hasNext()) {
				DaxStmtPart dsp = (DaxStmtPart) itr_part.next();
				dsp = dsp.copy(); // create a clone
				dsp.setBean(bean);
				list.add(dsp);
			}
		}
		ds.fPartList = list;

		return ds;
	}

	/**
	 * Only the kind check works on the upper-cased text; parsing uses the raw text, so variable
	 * names keep their case.
	 */
	private void init(String id, String stmt_s) {
		fID = id;
		fClauses = new HashMap();
		fRawStr = stmt_s;
		fPartList = new LinkedList();

		String t = null; // statment type
		String stmt_s0 = stmt_s; // save a backup
		stmt_s = stmt_s.toUpperCase(); // convert to uppercase

		// Matching starts at position 0, so text with leading whitespace is not seen as SELECT and
		// the others; it is accepted only if it contains CALL.
		if (stmt_s.startsWith(StmtTypeSelect)) {
			t = StmtTypeSelect;
		} else if (stmt_s.startsWith(StmtTypeDelete)) {
			t = StmtTypeDelete;
		} else if (stmt_s.startsWith(StmtTypeUpdate)) {
			t = StmtTypeUpdate;
		} else if (stmt_s.startsWith(StmtTypeInsert)) {
			t = StmtTypeInsert;
		} else {
			if (stmt_s.indexOf(StmtTypeSP) >= 0) {
				t = StmtTypeSP;
			} else // invalid statement, throw exception
			{
				throw new CatRuntimeException("invalid SQL statement: " + stmt_s0);
			}
		}

		fStmtType = t;

		parseStmtStr();
	}

	public Iterator getPartIterator() {
		return fPartList.iterator();
	}

	public String getRawStr() {
		return fRawStr;
	}

	public String getStmtType() {
		return fStmtType;
	}

	public String toString() {
		return null;
	}

	public String toString(Object bean) {
		return null;
	}

	/**
	 * A null clause removes the entry, so getStmtStr then omits it.
	 */
	void setClauseStr(String type, String clause) {
		if (clause == null) {
			fClauses.remove(type);
		} else {
			fClauses.put(type, clause);
		}
	}

	String getClauseStr(String type) {
		return (String) fClauses.get(type);
	}

	/**
	 * Each variable part yields "?" for a bind placeholder, its property value when static, or ""
	 * for an assignment. Any variable part whose bean is unset throws, so callers use a statement
	 * made by copy. For example, "CALL p({i:x})" becomes "{CALL p(?)}", in the JDBC call escape
	 * form.
	 */
	String getStmtStr() {
		StringBuffer sb = new StringBuffer();

		{
			for (Iterator i = fPartList.iterator(); i.hasNext();) {
				DaxStmtPart dsp = (DaxStmtPart) i.next();
				sb.append(dsp.getStmtStr());
			}
		}

		String type = getStmtType();
		if (type.equals(StmtTypeSelect)) {
			String clause = getClauseStr(ClauseTypeOrderBy);

			// if the ORDER BY clause is set, append it
			if (clause != null) {
				sb.append(' ').append(clause);
			}
		} else { // StmtTypeSP
			if (type.equals(StmtTypeSP)) {
				sb.insert(0, "{").append("}");
			}
		}

		return sb.toString();
	}

	// variable index starts from 1
	private int fVarIndex;
	/**
	 * Counts assignment variables (those followed by :=) while parsing; its value becomes each
	 * such part's column index.
	 */
	private int fColIndex;
	private String fID; // statement ID
	private String fStmtType;
	private String fRawStr; // the string with variable names
	/**
	 * Extra clauses keyed by clause type, added after the parsed text is rebuilt.
	 */
	private Map fClauses;

	// List of DaxStmt.DaxStmtPartVar objects and
	// DaxStmt.DaxStmtPartStr objects
	private List fPartList;

	/**
	 * Both counters restart at zero, so indexes begin at 1 for the first bind variable and the
	 * first assignment variable in the text.
	 */
	private void parseStmtStr() {
		String raw_str = fRawStr;

		// separate all the variables from strings
		Perl5Util perl = new Perl5Util();

		fVarIndex = 0;
		fColIndex = 0;

		List list = new LinkedList();
		// The pattern is wrapped in a capturing group, so each {...} token, with any trailing :=,
		// stays in the list between the literal pieces, and the text order is kept.
		perl.split(list,
				"/(\\{\\S+?\\}(?:\\:=)?)/",
				raw_str);

		for (Iterator i = list.iterator(); i.hasNext();) {
			String s = (String) i.next();
			DaxStmtPart p;

			// Group 2 holds meta codes from @, q, i, o and ?, group 3 the bean property, group 5
			// the SQL type after '|', and group 6 the ':='. For example, "{qi:name|VARCHAR}" gives
			// meta "qi", bean "name" and type "VARCHAR".
			if (perl.match("/\\{(([\\@qio\\?]+)\\:)?(\\S+?)(\\|(\\S+?))?\\}(\\:=)?/", s)) { // a variable
				String meta = perl.group(2);
				String bean = perl.group(3);
				String sql_type = perl.group(5);
				String asgn = perl.group(6);
				DaxStmtPartVar pv = new DaxStmtPartVar(
						s, meta, bean,
						asgn != null && asgn.equals(":="), sql_type);
				p = pv;
			} else {
				p = new DaxStmtPartStr(s);
			}

			fPartList.add(p);
		}
	}

	// ------------------------------------------------------ <UN-PUBLIC>
	abstract class DaxStmtPart
			implements Cloneable
	{
		/**
		 * Returns this part's contribution to the final SQL text.
		 */
		abstract String getStmtStr();

		/**
		 * These defaults do nothing, so literal-text parts are skipped when binding and when
		 * reading results.
		 */
		void populate(Category log,
				PreparedStatement p, Object bean,
				boolean enable_trace) {
		}

		void fillBeanByCallableStmtPart(Category log,
				CallableStatement cstmt,
				Object bean,
				DaxResultSetHandler rsh) {
		}

		boolean isForAssignment() {
			return false;
		}

		/**
		 * Object.clone makes a shallow copy, so the cached string and bean reference are shared
		 * until setBean is called.
		 */
		DaxStmtPart copy() {
			try {
				return (DaxStmtPart) clone();
			} catch (CloneNotSupportedException e) {
				throw new CatRuntimeException(e);
			}
		}

		void setBean(Object bean) {
			fStmtStr = null; // clear cached statement string
			fBean = bean;
			fIsBeanSet = true;
		}

		boolean fIsBeanSet = false;
		Object fBean; // holds JavaBean instance
		// this is a cached version of the statement string
		String fStmtStr;
	}

	class DaxStmtPartStr
			extends DaxStmtPart
	{

		private DaxStmtPartStr() {
		}

		DaxStmtPartStr(String str) {
			fStr = str;
		}

		String getStmtStr() {
			return fStr;
		}

		public String toString() {
			return fStr;
		}

		private String fStr; // the string
	}

	class DaxStmtPartVar
			extends DaxStmtPart
	{
		// ------------------------------------------------------
		//
		// constructor
		//
		// ------------------------------------------------------

		private DaxStmtPartVar() {
		}

		DaxStmtPartVar(String raw_str,
				String meta_str, String bean_str,
				boolean for_assignment,
				String sql_type) {
			init(raw_str, meta_str, bean_str, for_assignment, sql_type);
		}

		// ------------------------------------------------------
		//
		// getter
		//
		// ------------------------------------------------------

		void populate(Category log,
				PreparedStatement p, Object bean,
				boolean enable_trace) {
			// nothing to bind if:
			// * is static
			// * an assignment var, which matchs ^\{.*?\}:=$
			if (isStaticVar() || isForAssignment())
				return;

			getSQLType();
			Class type;
			Object value;

			// The "_ORACLE_CURSOR" name marks a cursor output parameter; no bean property is read,
			// and it is bound with the ResultSet type.
			if ("_ORACLE_CURSOR".equals(fBeanStr)) {
				type = ResultSet.class;
				value = null;
			} else {
				type = DaxBeanUtil.getPropertyType(bean, fBeanStr);
				// An output-only parameter sends null, because only its registered type matters.
				if (fIsOut && !fIsIn) {
					value = null;
				} else {
					value = DaxBeanUtil.getProperty(bean, fBeanStr);
				}
			}

			if (enable_trace) {
				log.debug("binding " + fVarIndex + ": " +
						"bean=" + fBeanStr + " v=" + value +
						" io=" + (fIsIn ? "in" : "") +
						((fIsIn && fIsOut) ? "/" : "") +
						(fIsOut ? "out" : "") + " " +
						" type=" +
						(type == null ? "null" : type.getName()));
			}

			// fVarIndex here is this part's own 1-based placeholder position, fixed at parse time.
			DaxBeanUtil.bindPreparedStmt(p,
					fVarIndex, value, type, fIsOut,
					getSQLType(),
					getSQLTypeType(),
					getSQLArrayComponentType(),
					getJavaFieldsForSqlObj());
		}

		boolean isStaticVar() {
			return fIsStaticVar;
		}

		boolean isQuoted() {
			return fIsQuoted;
		}

		boolean isForAssignment() {
			return fIsForAssignment;
		}

		String getBeanStr() {
			return fBeanStr;
		}

		String getSQLType() {
			return fSQLType;
		}

		String getSQLTypeType() {
			return fSQLTypeType;
		}

		String[] getJavaFieldsForSqlObj() {
			return fJavaTypeFields;
		}

		String getSQLArrayComponentType() {
			return fArrayComponentType;
		}

		int getColumnIndex() {
			return fColIndex;
		}

		void fillBeanByCallableStmtPart(Category log,
				CallableStatement cstmt,
				Object bean,
				DaxResultSetHandler rsh) {
			// Only parameters with the 'o' meta code carry values back.
			if (!fIsOut)
				return;

			Object value;
			try {
				value = cstmt.getObject(fVarIndex);
			} catch (SQLException e) {
				throw new CatRuntimeException("failed to get value for SP " +
						"parameter " + fVarIndex,
						e);
			}

			String bean_str = getBeanStr();
			if ("_ORACLE_CURSOR".equals(bean_str)) {
				log.debug("   procesing ResultSet parameter ...");

				// The handler is required before the value is checked, so a cursor parameter
				// throws without a handler even when the returned cursor is null.
				if (rsh == null) {
					throw new CatRuntimeException("result set handler "
							+ "cannot be null for SP parameter " + fVarIndex);
				}

				if (value == null)
					return; // ignore this

				ResultSet rs = (ResultSet) value;
				int sp_param_idx = fVarIndex;

				try {
					try {
						// Rows go to the handler until the result set ends or the handler returns
						// STOP; the finally block closes the set in either case.
						while (rs.next()) {
							try {
								int status = rsh.processResultSet(
										sp_param_idx, rs);

								// the handler asks to stop iterating
								if (status == DaxResultSetHandler.STOP)
									break;
							} catch (Exception e) {
								// Handler failures are wrapped with the handler class and
								// parameter index.
								throw new CatRuntimeException(
										"error in result set handler " +
												rsh.getClass().getName() + " " +
												"for SP parameter " + fVarIndex,
										e);
							}
						}
					} finally {
						log.debug("closing SP result set ...");
						rs.close();
					}
				} catch (SQLException e) {
					throw new CatRuntimeException(
							"failed to iterate or close the returned result set " +
									"for SP parameter " + fVarIndex,
							e);
				}
			} else {
				// The property name and any field mapping for a structured SQL type decide how the
				// value is stored on the bean.
				DaxBeanUtil.setProperty(
						bean,
						bean_str,
						value,
						getJavaFieldsForSqlObj());
			}
		}

		void setBean(Object bean) {
			super.setBean(bean);
			fStmtStr = null; // this part caches its statement string in its own field
		}

		String getStmtStr() {
			if (!fIsBeanSet) {
				throw new RuntimeException("bean must be set when calling " +
						"getStmtStr() for " + toString());
			}

			// if we have the cached string, return it
			if (fStmtStr != null) {
				return fStmtStr;
			}

			// Assignment markers add no text; the bean receives their value through the column
			// index instead.
			if (isForAssignment())
				return "";

			if (isStaticVar()) {
				if (fBean == null) {
					throw new RuntimeException("bean cannot be null " +
							"when calling getStmtStr() for " + toString());
				}
				Object bean = fBean;

				String s;
				// With the @ code, the property is written as a ", "-separated list, each item
				// quoted when q is also set.
				if (fIsCSV) {
					s = DaxBeanUtil.getPropertyAsCSV(
							bean, fBeanStr, ", ", isQuoted());
					if (s == null) { // if the property is an empty Collection!
						// Substituted when the property is an empty collection, giving a subquery
						// that returns no rows in place of an empty list.
						s = "select 1 from dual where 1=0";
					}
				} else {
					s = DaxBeanUtil.getPropertyAsStr(
							bean, fBeanStr);
					if (s == null) {
						throw new RuntimeException(
								"the bean property is null: " + toString());
					}

					if (isQuoted()) // if the property is to be quoted
					{
						// The value is escaped before the single quotes are added.
						s = DBUtil.escapeSQLField(s);
						s = '\'' + s + '\'';
					}
				}

				// cache the statement string
				fStmtStr = s;

				return fStmtStr;
			}

			// Bind variables add a JDBC placeholder and are filled later by populate.
			return "?";
		}

		public String toString() {
			return fRawStr;
		}

		// ------------------------------------------------------
		//
		// private methods
		//
		// ------------------------------------------------------

		private void init(String raw_str,
				String meta_str, String bean_str,
				boolean for_assignment,
				String sql_type) {
			fRawStr = raw_str;
			fStmtStr = null;
			fMetaStr = meta_str;
			fBeanStr = bean_str;
			fIsForAssignment = for_assignment;

			if (sql_type != null) {
				String sql_type0 = sql_type;
				String fds = null;
				boolean need_fds = false;
				ArrayList list = new ArrayList();
				Perl5Util perl = new Perl5Util();
				// Splitting the type on ':' decides its shape. One piece is treated as "array".
				// Two pieces are an "obj" type name with bean fields. Three pieces are an array
				// type, its component type and the fields. For example, "ADDR_T:street,city" gives
				// "obj", type ADDR_T and fields [street, city].
				perl.split(list, "/\\:/", sql_type);
				int len = list.size();

				if (len == 1) {
					fSQLTypeType = "array";
					sql_type = (String) list.get(0);
				} else if (len == 2) {
					fSQLTypeType = "obj";
					sql_type = (String) list.get(0);
					fds = (String) list.get(1);
					need_fds = true;
				} else if (len == 3) { // array
					fSQLTypeType = "array";
					sql_type = (String) list.get(0);
					fArrayComponentType = (String) list.get(1);
					fds = (String) list.get(2);
					need_fds = true;
				} else {
					throw new CatRuntimeException("invalid sql_type: " +
							sql_type0 + " in " + toString());
				}

				if (need_fds) {
					if (fds == null) {
						throw new CatRuntimeException("bean fields for obj type is missing: " +
								sql_type0 + " in " + toString());
					}

					ArrayList list2 = new ArrayList();
					// The comma-separated field list becomes the mapping between SQL object
					// attributes and bean properties.
					perl.split(list2, "/,/", fds);
					String s[] = new String[list2.size()];
					list2.toArray(s);
					fJavaTypeFields = s;
				}
			}
			fSQLType = sql_type;

			// q marks quoting and @ marks list output. ?, i and o make the part a bind variable,
			// and i and o also set the direction. Any other character throws.
			if (fMetaStr != null) {
				for (int i = 0; i < fMetaStr.length(); i++) {
					char c = fMetaStr.charAt(i);
					switch (c) {
						case 'q':
							fIsQuoted = true;
							break;
						case '@':
							fIsCSV = true;
							break;
						case '?':
						case 'i':
						case 'o':
							// Assignment variables cannot be bind parameters.
							if (fIsForAssignment) {
								throw new CatRuntimeException("cannot use '" + c +
										"' in assignment var " + toString());
							}

							fIsStaticVar = false;
							if (c == 'i') {
								fIsIn = true;
							}
							if (c == 'o') {
								fIsOut = true;
							}
							break;
						default:
							throw new CatRuntimeException("invalid meta code '" + c +
									"' in " + toString());
					}
				}
			}

			// An assignment part is always static. It takes the next column index and no
			// placeholder index, so it never shifts the numbering of the ? placeholders.
			if (fIsForAssignment) {
				DaxStmt.this.fColIndex ++;
				fIsStaticVar = true;
				fColIndex = DaxStmt.this.fColIndex;
			}

			// Only bind variables take a placeholder index, so static values substituted into the
			// text are not counted.
			if (!isStaticVar()) {
				DaxStmt.this.fVarIndex ++;
				fVarIndex = DaxStmt.this.fVarIndex;
			}

			// now fVarIndex is the index for this variable
			if (! isStaticVar() && fIsCSV) {
				// The @ list form is allowed only for values substituted into the text, never for
				// bind variables.
				throw new CatRuntimeException ("meta code '" +
						'@' + "' cannot be used " +
						"for static varibales. stmt: " + toString());
			}
		}

		/**
		 * A part is substituted into the text by default; a ?, i or o meta code turns it into a
		 * bind placeholder.
		 */
		private boolean fIsStaticVar = true;
		// by default not in csv(col, val) mode
		private boolean fIsCSV = false;
		// by default not quoted
		private boolean fIsQuoted = false;
		// by default not a IN/OUT variable
		private boolean fIsIn = false;
		/**
		 * The 'o' code sets this; populate then binds it as an output parameter and
		 * fillBeanByCallableStmtPart reads it back.
		 */
		private boolean fIsOut = false;
		// are we used for assignment (var := '')
		private boolean fIsForAssignment = false;
		// the index for the variables in this DaxStmt
		private int fVarIndex = 0;
		/**
		 * The part's 1-based position among assignment variables, or 0 for other parts.
		 */
		private int fColIndex = 0;

		private String fRawStr; // the raw string
		private String fStmtStr; // the final formatted statement string
		private String fBeanStr; // expression for getting property from bean
		private String fMetaStr; // meta data
		private String fSQLType; // getObject/setObject/registerOutParameter type
		private String fSQLTypeType; // complex type of fSQLType
		private String fArrayComponentType; // the type of the array's component
		private String fJavaTypeFields[]; // fields mapping between sql objects and Java bean

	}
}
