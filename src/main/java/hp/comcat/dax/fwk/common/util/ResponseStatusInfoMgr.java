package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.CTX;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * ResponseStatusInfoMgr manages the response status table from configuration
 * (comcat-config/response-status-config): statuses with id, name, type (OK, WARNING or ERROR)
 * and a message template. This is a singleton.
 */
public class ResponseStatusInfoMgr {

	/**
	 * Double-checked locking, which relies on the field being volatile. The first call reads the
	 * configuration; later calls skip the lock.
	 */
	public static ResponseStatusInfoMgr getResponseStatusInfoMgr() {
		if (sResponseStatusInfoMgr != null) {
			return sResponseStatusInfoMgr;
		}
		synchronized (ResponseStatusInfoMgr.class) {
			if (sResponseStatusInfoMgr == null) {
				sResponseStatusInfoMgr = new ResponseStatusInfoMgr();
			}
			return sResponseStatusInfoMgr;
		}
	}

	/**
	 * Each status element is stored under its id. A later element with the same id replaces the
	 * earlier one.
	 */
	private ResponseStatusInfoMgr() {
		String path = CTX.getCTX().getConfig().getPath("comcat-config/response-status-config");
		ConfigBase cfg = new ConfigBase(CTX.getCTX().getConfigStream(path));
		Element root = (Element) cfg.getNode("response-statuses");
		for (Iterator it = root.elementIterator("status"); it.hasNext();) {
			Element e = (Element) it.next();
			ResponseStatusInfo rsi = new ResponseStatusInfo(e.attributeValue("id"));
			rsi.setName(e.attributeValue("name"));
			rsi.setType(toType(e.attributeValue("type")));
			rsi.setMessageTemplate(e.getTextTrim());
			fInfo.put(rsi.getID(), rsi);
		}
	}

	/**
	 * Case is ignored. Any other value, including a missing attribute, counts as ERROR.
	 */
	private static int toType(String type) {
		if ("OK".equalsIgnoreCase(type)) {
			return ResponseStatusInfo.OK;
		}
		return "WARNING".equalsIgnoreCase(type) ? ResponseStatusInfo.WARNING : ResponseStatusInfo.ERROR;
	}

	/** @return the status of this id, or null if the table has none */
	public ResponseStatusInfo getResponseStatusInfo(String id) {
		return (ResponseStatusInfo) fInfo.get(id);
	}

	/**
	 * This field is initialised before the constructor body runs, although it is declared after
	 * it.
	 */
	private Map fInfo = new HashMap();

	private static volatile ResponseStatusInfoMgr sResponseStatusInfoMgr = null;
}
