/*
 * Keeps RegExpBean aliases in a Commons Collections FastHashMap keyed by each bean's type,
 * supporting adding, lookup, removal and listing of types.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import java.io.Serializable;

import org.apache.commons.collections.FastHashMap;

public class RegExpBeans implements Serializable {

	protected FastHashMap regExpBeans = new FastHashMap() ;
		
	/**
	 * <p>Return a fast get indicator.</p>
	 */
	public boolean getFast() {
		return this.regExpBeans.getFast();
	}
	
	/**
	 * <p>Set the fast get indicator.</p>
	 *
	 * @param get The new fast get indicator
	 */
	public void setFast(boolean get) {
		// In fast mode reads skip synchronization and writes work on a copy.
		this.regExpBeans.setFast(get);
	}
	
	public void addRegExpBean(RegExpBean regExpBean) {
		// A bean whose type is already present replaces the earlier one.
		regExpBeans.put(regExpBean.getType(),regExpBean) ;
	}

	public RegExpBean findRegExpBean(String type) {
		return (RegExpBean) regExpBeans.get(type);
	}

	public String[] findRegExpBeans() {
		return (String[]) (regExpBeans.keySet().toArray(new String[regExpBeans.size()]));
	}

	public void removeRegExpBean(RegExpBean regExpBean) {
		regExpBeans.remove(regExpBean.getType());
	}
}
