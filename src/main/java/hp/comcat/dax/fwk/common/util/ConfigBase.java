/*
 * Holds a dom4j node and answers XPath-style lookups against it; the node is parsed from a stream
 * or file, or wrapped from an existing node. The private getValue overloads find a single node,
 * cast it to Element and return its trimmed text, and the public typed getters for strings, ints,
 * dates, booleans, paths, attributes and lists build on them. Lookups without a default throw
 * CatRuntimeException when nothing matches, while overloads with a default return the default
 * instead. getHomeDir and getConfigDir return fixed relative values that subclasses may override,
 * and getConfigPath builds on the latter.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.CoronaException;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 ConfigBase is used to readin/parse/encapsulate configuration information.
 For project-specific Config classes, please subclass.
 All access methods throw runtime exceptions.
 */

public class ConfigBase {

	public ConfigBase(InputStream is) {
		// The date pattern is fixed here and used only by getDate.
		fDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		read(is);
	}

  /** Wraps an already parsed node. */
  public ConfigBase(Node a_node) {
     fDateFormat = new SimpleDateFormat("yyyy-MM-dd");
     fNode = a_node;
  }	  


  public void read(String fFilename) {
		try {
			fNode = XMLIOTool.input(new File(fFilename));
		}
		catch(Exception e) {
			// Any failure, including a missing file, is rethrown unchecked; the InputStream
			// overload catches only CoronaException.
			throw new CatRuntimeException(e);
		}
	}

  public void read(InputStream is) {
		try {
			fNode = XMLIOTool.input(is);
		}
		catch(CoronaException e) {
			throw new CatRuntimeException(e);
		}
	}

	private String getXpath(String path)
  {
    return path.trim();
  }

  private String getValue(String path)
  {
    Node node = getNode(path);
    // A match that is not an Element, such as an attribute, throws ClassCastException.
    String v = ((Element)node).getTextTrim();
    return v;
  }

  /**
   * Get the value for a tag. If the tag doesn't exist, return the default value
   */
private String getValue(String path, String dft) {
    Node node = getNode(path, true);
    if (node == null) {
		return dft;
	}

    String v = ((Element)node).getTextTrim();
    return v;
  }

  private String getValue(Node node)
  {
    String v = ((Element)node).getTextTrim();
    return v;
  }

  /** Get "child" config of this. */
  public ConfigBase getConfig(String path)
  {
    Node node = getNode(path);
    // The child config shares the same node, so lookups on it are relative to that node.
    return new ConfigBase(node);
  }

  public Node getNode(String path)
  {
    Node node = fNode.selectSingleNode( getXpath(path) );
    if( node == null ) {
      throw new CatRuntimeException("No data find at: " + path);
    }
    return node;
  }

  public Node getNode(String path, boolean null_ok) {
    Node node = fNode.selectSingleNode( getXpath(path) );
    if( node == null && !null_ok ) {
      throw new CatRuntimeException("No data find at: " + path);
    }
    return node;
  }

  public List getNodeList(String path) {
    // Returns an empty list when nothing matches rather than throwing.
    List nodeList = fNode.selectNodes( getXpath(path) );
    return nodeList;
  }

  public List getStringList(String xPath)  {
    List nodeList = getNodeList(xPath);
    Iterator itr = nodeList.iterator();
    ArrayList valueList = new ArrayList();
    String value = null;
    Node node = null;
    while(itr.hasNext()) {
      node = (Node)itr.next();

      value =((Element)node).getTextTrim();

      valueList.add(value);
    }
    return valueList;
  }

  public String getAttributeString(String xPath, String attribute)  {
    Node node = getNode(xPath);
    String value = null;
    
      Attribute attr =((Element)node).attribute(attribute);
      if(attr != null)
         value = attr.getValue();

    return value;
  }
	// get attribute values from Node
  public String getAttributeString(Node node, String attribute)  {
    String value = null;
    Attribute attr =((Element)node).attribute(attribute);
    if(attr != null)
         value = attr.getValue();

    return value;
  }

  public int getInt(String fPath) {
    try {
      String value = getValue(fPath).trim();
      return Integer.parseInt(value);
    } catch (Exception e) {
         // Both a missing node and non-numeric text end up here with the same message.
         throw new CatRuntimeException("Parameter not found");
    }
  }


  public int getInt(String fPath, int dft) {
    try {
		// The default is turned into text so that a missing node parses back to it: a missing node
		// with dft 5 gives "5" and then 5, and text "abc" fails parsing and also returns 5.
		String value = getValue(fPath, dft + "").trim();
      return Integer.parseInt(value);
    } catch (Exception e) {
		return dft;
    }
  }


  public String getPath(String fPath) {
    String value = getValue(fPath).trim();
    return value;
  }


  /**
   * If the path does not start with the file separator, then prepend the
   * config dir before it, else, return the path as is.
   */
  public String getConfigPath(String fPath) {
    String value = getValue(fPath).trim();
    if(value.startsWith(File.separator)) {
		return value;
	}

    // getConfigDir is virtual, so a subclass's config dir is used here; with this class alone,
    // "a.xml" becomes "./config" plus the separator plus "a.xml".
    return getConfigDir() + File.separator + value;

  }

  public String getString(String fPath) {
    return getValue(fPath);
  }


  public String getString(Node node) {
    return getValue(node);
  }


  public String getString(String fPath, String dft) {
    return getValue(fPath, dft);
  }

  public Date getDate(String fPath) {
    try {
      return fDateFormat.parse(getValue(fPath));
    }
    catch (Exception e) {
      throw new CatRuntimeException("Parameter not found or invalid format");
    }
  }

  public String getHomeDir() {
  	return ".";
  }

  public String getConfigDir() {
  	return "./config";
  }

  public void debug() {
    try {
      XMLIOTool.output(fNode, System.out);
      System.out.flush();
    }
    catch (CoronaException e) {
      throw new CatRuntimeException("Parameter not found");
    }
  }


    public boolean getBoolean(String fPath, boolean dft) {
	String s = getValue(fPath, dft? "true": "false");	
	// Only "true" or "yes", in any case, give true; a present element with any other text, even
	// empty, gives false whatever the default.
	return("true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s))?
	    true: false;
    }


    protected Node fNode = null;
  	private SimpleDateFormat fDateFormat = null;
}
