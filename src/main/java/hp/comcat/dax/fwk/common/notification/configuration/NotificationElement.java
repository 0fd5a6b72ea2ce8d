/*
 * Reads one dom4j element into a notification configuration object: parse records the element's
 * qualified name and trimmed text, then hands each attribute and then each child element, in
 * document order, to abstract hooks that a subclass implements. Two helpers let those hooks pick
 * out values by case-insensitive name and return null when the name doesn't match.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class NotificationElement {
    
    protected static final String id_ATTR = "id";
   
    protected static final String DEFAULT_POLICY_ID = "DefaultPolicy";
    
    private String name = null;
    private String text = null;
  
    
    /**
     * Name and text are stored before the hooks run, so a hook can already read getName and
     * getValue; all attributes are processed before any child element.
     */
    protected void parse( Element element){
        
      
        name = element.getQualifiedName();
        text = element.getTextTrim();
        walkAttributes(element);
        walkChildElements(element);
       
        
    }

    
    protected void walkAttributes(Element element){
        
        Iterator ii = element.attributeIterator();
        while (ii.hasNext()) {
            Attribute attribute = (Attribute) ii.next();
            
            processAttribute(attribute);
        }
        
    }
    
    protected void walkChildElements(Element element){
        
        Iterator i =  element.elementIterator();
        
        while (i.hasNext()) {
            Element childElement = (Element) i.next();
            
            processChildElement(childElement);
            
        }
        
    }
    
    protected abstract void processAttribute(Attribute attribute);
    protected abstract void processChildElement(Element element);

   
    // returns the attribute text if its name matches, otherwise null
    protected String getAttributeValue(Attribute attribute, String inName){
        
        String retValue = null;
        String attrName = attribute.getQualifiedName();

        // Matching ignores case, so "ID" and "id" both match id_ATTR; a name that differs gives
        // null rather than an error.
        if(attrName != null && attrName.equalsIgnoreCase(inName)){
            retValue = attribute.getText();
        }
        
        return retValue;
    }
    
    
    // returns the trimmed element text if its name matches, otherwise null
    protected String getElementValue(Element element, String inName){
        
        String retValue = null;
        String eleName = element.getQualifiedName();
            
        if(eleName != null && eleName.equalsIgnoreCase(inName)){
            retValue = element.getTextTrim();
        }
        
        return retValue;
    }
    
    
    public String getName(){
        return name;
    }
    
    /**
     * Both getters return null until parse has run.
     */
    public String getValue(){
        return text;
    }
   
}
