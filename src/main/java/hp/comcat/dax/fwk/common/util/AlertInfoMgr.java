/*
 * Loads alert definitions from an XML configuration into lookup tables and keeps them in one
 * shared instance. getAlertInfoMgr creates that instance on first use, and its constructor does
 * all the loading. Loading resolves the file path through CTX and parses it with ConfigBase. It
 * then turns each child element of comcat-warnings and of comcat-warnings/uniqueness into an
 * AlertInfo. Each AlertInfo is stored both in an id-keyed map and in a list that keeps document
 * order.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.CTX;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * AlertInfoMgr manages the alert info table from configuration.
 * This is a singleton.
 */
public class AlertInfoMgr {
//--Access-------------------------------------------//
	public static AlertInfoMgr getAlertInfoMgr() {
		// Fast path without locking; the volatile field means a thread that sees a non-null value
		// also sees the fully loaded tables.
		if(sAlertInfoMgr != null) {
			return(sAlertInfoMgr);
		}
	
		synchronized(AlertInfoMgr.class) {
			// Checked again under the lock so two threads racing past the first check don't both
			// load the configuration.
			if(sAlertInfoMgr != null) {
				return(sAlertInfoMgr);
			}
		
			// If loading throws, the field stays null and the next call tries again.
			AlertInfoMgr mgr = new AlertInfoMgr();
			sAlertInfoMgr = mgr;
			return(sAlertInfoMgr);
		}
	}
//--Life-Cycle---------------------------------------//
	/**
	 * main constructor.
	 */
	private AlertInfoMgr() {
		loadAlertInfo();
	}
//--Implementation-----------------------------------//
	void loadAlertInfo() {
		String path = CTX.getCTX().getConfig().getPath("comcat-config/warning-config");
		loadAlertInfo(path);
	}

	void loadAlertInfo(String spec_fn) {
		ConfigBase cfg = new ConfigBase(CTX.getCTX().getConfigStream(spec_fn));
		Element root = (Element)cfg.getNode("comcat-warnings");
		Element uniqueRoot = (Element)cfg.getNode("comcat-warnings/uniqueness");
		loadAlertInfo(root);
		loadUniqueAlertInfo(uniqueRoot);
	}
	
	/**
	 * Text and comment nodes are skipped. A missing priority attribute becomes 0, but a
	 * non-numeric one throws NumberFormatException and stops the load. A duplicate id replaces the
	 * earlier entry in the map, while the list keeps both.
	 */
	void loadAlertInfo(Element root) {
		int size = root.nodeCount();
		for(int i = 0; i < size; ++i) {
			Node n = root.node(i);
			if(! (n instanceof Element)) {
				continue;
			}
			
			Element e = (Element)n;
			String id = e.attributeValue("id");
			String name = e.attributeValue("name");
			String pri = e.attributeValue("priority");
			String desc = e.elementTextTrim("description");
			
			int p = 0;
			if(pri != null) {
				p = Integer.parseInt(pri);
			}
			
			AlertInfo ai = new AlertInfo(id);
			ai.setName(name);
			// Replaces the "desc-" + id default set by the constructor, and is null when there is
			// no description element.
			ai.setDesc(desc);
			ai.setPriority(p);
			
			fInfo.put(id,ai);
			fInfoIndex.add(ai);   
		}
	}
	
	/**
	 * Same parsing as loadAlertInfo(Element), but fills the uniqueness tables.
	 */
	void loadUniqueAlertInfo(Element root) {
		int size = root.nodeCount();
		for(int i = 0; i < size; ++i) {
			Node n = root.node(i);
			if(! (n instanceof Element)) {
				continue;
			}
			
			Element e = (Element)n;
			String id = e.attributeValue("id");
			String name = e.attributeValue("name");
			String pri = e.attributeValue("priority");
			String desc = e.elementTextTrim("description");
			
			int p = 0;
			if(pri != null) {
				p = Integer.parseInt(pri);
			}
			
			AlertInfo ai = new AlertInfo(id);
			ai.setName(name);
			ai.setDesc(desc);
			ai.setPriority(p);
			
			fUniqueInfo.put(id,ai);
			fUniqueInfoIndex.add(ai);
		}
	}
	
	/**
	 * Hands out the internal list itself, in document order.
	 */
	public List getUniqueAlertInfoList() {
		return(fUniqueInfoIndex);
	}
		
	AlertInfo getAlertInfo(String id, boolean null_ok) {
		AlertInfo ai = (AlertInfo)fInfo.get(id);
		// With null_ok false, an unknown id is reported as an exception rather than returned as
		// null.
		if(ai == null && ! null_ok) {
			throw new IllegalArgumentException("invalid alert id: " + id);
		}
		return(ai);
	}
	
	/**
	 * Generate java constant declarations for the loaded alert infos.
	 */
	public StringBuffer _dbgGenJavaCode(StringBuffer sb) {
		if(sb == null) {
			sb = new StringBuffer();
		}
	
		// Writes one constant per alert in load order. For example, id "W1", name "LOW_DISK" and
		// description "Disk low" give a comment block with "Disk low" followed by: public final
		// static String LOW_DISK = "W1";
		Iterator itr = fInfoIndex.iterator();
		while(itr.hasNext()) {
			AlertInfo ai = (AlertInfo)itr.next();
			sb.append("    /**\n");
			sb.append("     * ");
			sb.append(ai.getDesc());
			sb.append("\n");
			sb.append("     */\n");
			sb.append("    public final static String ");
			sb.append(ai.getName());
			sb.append(" = \"");
			sb.append(ai.getID());
			sb.append("\";");
			sb.append("\n\n");
		}

		return(sb);
	}
	
//--Members------------------------------------------//
	private Map fInfo = new HashMap();
	private List fInfoIndex = new LinkedList();
	private Map fUniqueInfo = new HashMap();
	private List fUniqueInfoIndex = new LinkedList();

	private static volatile AlertInfoMgr sAlertInfoMgr = null;
}
