/*
 * Serializable holder for one form property's validation rule: a name, title, regular expression,
 * not-null flag and error message. setRegexp can resolve an alias through ReValidator and take
 * over that alias's message.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import java.io.Serializable;

public class PropertyBean
    implements Serializable
{
  private String name;
  private String fTitle;
  private String regexp;
  private boolean notnull;
  private String message;
  
  public PropertyBean()
  {
    name = null;
    fTitle = null;
    regexp = null;
    notnull = false;
    message = null;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getTitle()
  {
    return this.fTitle;
  }
  public void setTitle(String title) {
    this.fTitle = title;
  }

  public boolean getNotnull()
  {
    return notnull;
  }

  public void setNotnull(String notnull)
  {
    // Boolean.valueOf gives true only for "true" in any case; null or any other text gives false.
    this.notnull = Boolean.valueOf(notnull).booleanValue();
  }

  public void setNotnull(boolean notnull)
  {
    this.notnull = notnull;
  }

  public String getRegexp()
  {
    return regexp;
  }

  public void setRegexp(String regexp)
  {
    // When the argument matches exactly one registered expression, that expression's message is
    // adopted. A later setMessage call overrides it.
    if (ReValidator.countRegistredRegExp(regexp) == 1) {
      setMessage(ReValidator.getMessage(regexp));
    }
    this.regexp = ReValidator.computeRegExp(regexp);
    // If computeRegExp returns null, the raw argument is stored as the expression.
    if (this.regexp == null) {
      this.regexp = regexp;
    }
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }
 
  
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer("PropertyBean[");
    
    // The title is not included in this text.
    sb.append(name + ", " + regexp + ", " + notnull + ", " + message);
    sb.append(']');
    
    return sb.toString();
  }
}
