package hp.comcat.dax.fwk.common.util;

/**
 * A regular Object that stores bizobj properties and values.
 */
public interface PrimitiveItem {
 
    public void setValue(String fieldName, Object o);
    public Object getValue(String fieldName);

}
