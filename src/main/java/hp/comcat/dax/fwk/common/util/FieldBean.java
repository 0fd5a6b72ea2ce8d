/*
 * Holds the settings for one field: a position, a field name, a rule name and string attributes
 * stored by key. Adding an attribute under an existing key replaces its value.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class FieldBean
{
	private int                 m_position;
	private String              m_fieldName = null;

	private String              m_ruleName = null;
	private HashMap <String,String>        m_attributeList = null;

	public FieldBean()
	{
		m_attributeList = new HashMap();
	}

	public void setPosition( int p_position )
	{
		this.m_position = p_position;
	}

	public void setFieldName( String p_fieldName )
	{
		this.m_fieldName = p_fieldName;
	}

	public void setRuleName( String p_ruleName )
	{
		this.m_ruleName = p_ruleName;
	}

	public void addAttribute( String   p_key,
							  String   p_value )
	{
		this.m_attributeList.put(p_key, p_value);
	}

	public int getPosition()
	{
		return this.m_position;
	}

	public String getFieldName()
	{
		return this.m_fieldName ;
	}

	public String getRuleName()
	{
		return this.m_ruleName ;
	}
	public String getAttributeValue(String p_key)
	{
		return m_attributeList.get(p_key) ;
	}

	/**
	 * Splits the stored value on commas; StringTokenizer skips empty tokens, so "a,,b" gives [a,
	 * b]. A key with no value passes null to the tokenizer, which throws a NullPointerException.
	 */
	public ArrayList getAttributeValues(String p_key)
	{
		ArrayList al = new ArrayList();
		StringTokenizer st = new StringTokenizer(m_attributeList.get(p_key),",");
		while(st.hasMoreTokens())
			al.add(st.nextToken());
		return al ;
	}


}//End of Class
