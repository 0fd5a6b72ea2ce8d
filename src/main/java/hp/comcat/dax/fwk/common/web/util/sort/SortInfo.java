/*
 * Holds an ordered list of sort field names plus one direction and renders them as a sort-clause
 * string. setSortBy appends fields, creating the list on first use, and reset or the constructor
 * clears the list and sets the direction to ascending. toSortString skips empty fields, joins the
 * rest with ", ", wraps each in UPPER(...) when case-insensitive mode is on and
 * CaseInsentiveFields.contain rejects it, and appends a single direction at the end.
 */
package hp.comcat.dax.fwk.common.web.util.sort;

import hp.comcat.dax.fwk.common.util.CaseInsentiveFields;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class SortInfo 
{

	
	public static final String DESC = "desc";
	public static final String ASC = "asc";
	public static final String D = "d";

	

	private static final String SPACE = " ";
	private static final String SEPARATOR = ",";
	/**
	 * Null means no sort fields; getSortByList returns this same list object, and setSortByList
	 * stores the caller's list without copying.
	 */
	private ArrayList fSortByList = null;
	private boolean caseInsensitive = true;

	private String fOrder;

	public SortInfo() {
		init();
	}

	public void reset() {
		init();
	}

	private void init() {
		this.fSortByList = null;
		this.fOrder = ASC;
	}

	public void setCaseInsensitive(boolean caseInsensitive) {

		this.caseInsensitive = caseInsensitive;
	}

	public boolean getCaseInsensitive() {

		return this.caseInsensitive;
	}

	public String getSortBy() {
		String firstElement = null;

		if (this.fSortByList != null) {
			// A non-null but empty list makes get(0) throw IndexOutOfBoundsException rather than
			// return null.
			firstElement = (String) this.fSortByList.get(0);
		}
		return firstElement;
	}

	public List getSortByList() {
		return this.fSortByList;
	}

	public void setSortBy(String by) {
		if (this.fSortByList == null) {
			this.fSortByList = new ArrayList();
		}

		this.fSortByList.add(by);
	}

	public String getOrder() {
		return this.fOrder;
	}

	public void setOrder(String order) {
		this.fOrder = order;
	}

	public void setSortByList(ArrayList list) {
		this.fSortByList = list;
	}

	// Replaces the first sort field with "ci_flag" and returns the new first field.
	public String removeConsume() {
		String firstElement = null;
		if (this.fSortByList != null) {
			// The same empty-list case applies here, since remove(0) throws on an empty list.
			firstElement = (String) this.fSortByList.remove(0);
			this.fSortByList.add(0, "ci_flag");
			firstElement = (String) this.fSortByList.get(0);
		}
		return firstElement;
	}

	public String toSortString() {
		String st = "";

		if ((this.fSortByList != null) && (this.fSortByList.size() > 0)) {
			StringBuffer sb = new StringBuffer();
			boolean found = false;

			int size = this.fSortByList.size();
			String sortField = null;
			for (int i = 0; i < size; i++) {
				sortField = (String) this.fSortByList.get(i);

				if (!StrUtil.isEmpty(sortField)) {
					if (found) {
						sb.append(SEPARATOR).append(SPACE);
					}

					// Example: fields ["name","id"], neither listed in CaseInsentiveFields, with
					// order "D" produce "UPPER(name) , UPPER(id) desc".
					if ((this.caseInsensitive)
							&& (!CaseInsentiveFields.contain(sortField))) {

						sb.append("UPPER(");

						sb.append(sortField).append(")").append(SPACE);
					} else {

						sb.append(sortField).append(SPACE);
					}
					found = true;
				}
			}

			if (found) 
			{
				String order = ASC;
				// Only "d" or "desc", in any case, give descending; any other value, such as
				// "ascending", falls back to asc. fOrder must be non-null, because setOrder
				// accepts any value.
				if ((this.fOrder.equalsIgnoreCase(D)) || (this.fOrder.equalsIgnoreCase(DESC))) 
				{

					order = DESC;
				}
				sb.append(order);
				st = sb.toString();

				st = st.trim();
			}
		}

		return st;
	}
}
