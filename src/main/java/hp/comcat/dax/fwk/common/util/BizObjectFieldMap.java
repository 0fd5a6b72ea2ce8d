/*
 * Translates field names between business-object classes and database-object classes using an XML
 * mapping document rooted at BizObjects. The single instance is created on first use under a class
 * lock, reading the file path from FeConfig. Each lookup builds an XPath from simple class names
 * and field names, checks that it compiles, and then evaluates it. When nothing matches, the
 * caller gets back the field name it passed in. The document nests biz class, then biz field, then
 * a db-class element whose field attribute holds the db field name.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.ctx.util.FeCTX;
import hp.comcat.dax.fwk.common.ctx.util.FeConfig;
import hp.comcat.dax.fwk.common.error.CoronaException;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.InvalidXPathException;
import org.dom4j.Node;

public class BizObjectFieldMap {

	private static final String rootName = "BizObjects";

	private static final String FIELD_ATTR = "field";

	private static final String VIRTUAL_ATTR = "field";

	private static final String BizClass_ATTR = "bizClass";

	/**
	 * Lookups return null while this is null.
	 */
	private Document document = null;

	private static volatile BizObjectFieldMap fieldMap = null;

	public static BizObjectFieldMap getFieldMap() {
		if (fieldMap != null)
			return fieldMap;
		synchronized (BizObjectFieldMap.class) {
			if (fieldMap != null)
				return fieldMap;
			FeConfig cfg = FeCTX.getFeCTX().getFeConfig();
			String mapFileName = cfg.getPath("comcat-config/objectFieldMap");
			BizObjectFieldMap map = new BizObjectFieldMap(mapFileName);
			fieldMap = map;
			return fieldMap;
		}
	}

	/**
	 * The checked CoronaException is rethrown unchecked, so getFieldMap fails, fieldMap stays
	 * null, and a later call retries.
	 */
	private BizObjectFieldMap(String filename) {
		try {
			document = XMLIOTool.input(new File(filename));
		} catch (CoronaException e) {
			throw new CatRuntimeException(
					"Cannot open the fiel mapping file " + filename);
		}
	}

	/**
	 * The Object overloads use only simple class names, so a null object throws
	 * NullPointerException in getClassNameOnly.
	 */
	public String getDBObjectFieldName(Object bizObj, String bizObjField,
			Object dbObj) {
		return getDBObjectFieldName(getClassNameOnly(bizObj), bizObjField,
				getClassNameOnly(dbObj));
	}

	public String getDBObjectFieldName(String bizObjClassName,
			String bizObjField, String dbObjClassName) {
		if (document == null)
			return null;
				
		// For example, "Product", "short_desc" and "CatCategoryMultiDBObject" give
		// /BizObjects/Product//short_desc/CatCategoryMultiDBObject. The "//" finds short_desc at
		// any depth under Product.
		String xpath = "/" + rootName + "/" + bizObjClassName	+ "//" + bizObjField + "/" + dbObjClassName;
		String field = getAttributeValue(xpath, FIELD_ATTR);
		if(field == null){
			field = bizObjField;
		}
		return field;
	}

	/**
	 * An XPath that won't compile gives null, so the caller falls back instead of throwing.
	 */
	private String getAttributeValue(String xpath, String attrName) {
		if (!isXPathValid(xpath))
			return null;
		Node node = document.selectSingleNode(xpath);
		if (node != null && node instanceof Element) {
			Element element = (Element) node;
			return element.attributeValue(attrName);
		} else
			return null;
	}

	/**
	 * Only compiles the expression; nothing is evaluated.
	 */
	private boolean isXPathValid(String xpath) {
		try {
			document.createXPath(xpath);
		} catch (InvalidXPathException e) {
			return false;
		}
		return true;
	}

	public String getBizObjectFieldName(Object dbObj, String dbObjField,
			Object bizObj) {
		return getBizObjectFieldName(getClassNameOnly(dbObj), dbObjField,
				getClassNameOnly(bizObj));
	}

	public String[] getBizObjectFieldNamePath(Object dbObj, String dbObjField,
			Object bizObj) {
		return getBizObjectFieldNamePath(getClassNameOnly(dbObj), dbObjField,
				getClassNameOnly(bizObj));
	}

	public String getBizObjectFieldName(String dbObjClassName,
			String dbObjField, String bizObjClassName) {
		if (document == null)
			return null;
		String xpath = "/" + rootName + "/" + bizObjClassName + "/*/"
				+ dbObjClassName + "[@" + FIELD_ATTR + "=\"" + dbObjField
				+ "\"]";
		String field = getNodeName(xpath);
		if(field == null){
			field = dbObjField;
		}
		return field;
	}

	public String[] getBizObjectFieldNamePath(String dbObjClassName,
			String dbObjField, String bizObjClassName) {
		if (document == null)
			return null;
		// Unlike the single-name lookup, "//" allows any depth and every match is returned.
		String xpath = "/" + rootName + "/" + bizObjClassName + "//"
				+ dbObjClassName + "[@" + FIELD_ATTR + "=\"" + dbObjField
				+ "\"]";
		String[] fields = getNodeNamePath(xpath);
			
		if(fields == null){
			fields = new String[1];
			fields[0] = dbObjField;
		}
		return fields;
	}	

	private String getNodeName(String xpath) {
		if (!isXPathValid(xpath))
			return null;
		// Only the first match counts; the biz field name is the parent of the matched db-class
		// element.
		Node node = document.selectSingleNode(xpath);
		if (node != null) {
			Element parent = node.getParent();
			if (parent != null) {
				return parent.getName();
			}
		}
		return null;
	}

	/**
	 * Each match gives its parent's name. If the grandparent has a bizClass attribute, it gives
	 * grandparent@bizClass/parent instead, so a grandparent address with bizClass="Address" and
	 * parent city yields "address@Address/city". A match without a parent leaves a null slot.
	 */
	private String[] getNodeNamePath(String xpath) {
		if (!isXPathValid(xpath))
			return null;
		String[] pathes = null;
		List nodes = document.selectNodes(xpath);
		// A null or empty match list returns null, which makes the caller fall back to the db
		// field name.
		if (!StrUtil.isListEmpty(nodes)) {
			pathes = new String[nodes.size()];
			Iterator i = nodes.iterator();
			int index = 0;
			while (i.hasNext()) {
				Node node = (Node) i.next();
				Element parent = node.getParent();
				if (parent != null) {
					Element grandParent = parent.getParent();
					String attrValue = grandParent
							.attributeValue(BizClass_ATTR);
					if (StrUtil.isEmpty(attrValue)) {
						pathes[index++] = parent.getName();
					} else {
						pathes[index++] = grandParent.getName() + "@"
								+ attrValue + '/' + parent.getName();
					}
				}
			}
			return pathes;
		}
		return pathes;
	}

	/**
	 * Keeps only what follows the last dot, so "a.b.Product" becomes "Product", and a nested class
	 * keeps its "Outer$Inner" form.
	 */
	private String getClassNameOnly(Object obj) {
		String className = obj.getClass().getName();
		int idx = className.lastIndexOf(".");
		if (idx == -1)
			return className;
		className = className.substring(idx + 1);
		return className;
	}
	
	public static void main(String[] args){
		// CTX is initialized before the lookup runs.
		CTX.getCTX();
		BizObjectFieldMap fileMap = getFieldMap();
		String fieldname = fileMap.getDBObjectFieldName("Product","short_desc", "CatCategoryMultiDBObject");		
		System.out.println(fieldname);
	}
}
