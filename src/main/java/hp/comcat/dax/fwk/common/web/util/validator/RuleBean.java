/*
 * Keeps two registries, one of form validator beans and one of regular-expression aliases, and
 * throws a ReValidatorException instead of storing an entry whose required attribute is null.
 * Lookups by type delegate to the matching registry, so an entry can only be found after its add
 * call has succeeded.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import java.io.Serializable;

public class RuleBean implements Serializable {

	protected ActionFormValidatorBeans actionFormValidatorBeans = new ActionFormValidatorBeans() ;
	protected RegExpBeans regExpBeans  = new RegExpBeans() ;

	/**
	 * Name is checked before type; the message number is the stored count plus one, so with two
	 * beans already added a nameless third reports "[#3]".
	 */
	public void addActionFormValidatorBean(ActionFormValidatorBean actionFormValidatorBean) throws ReValidatorException {
	
		if ( actionFormValidatorBean.getName() == null ) {
			throw new ReValidatorException("[#"+(this.actionFormValidatorBeans.findFormBeans().length+1)+"] Cannot get name a form bean. Cause: no name attribute specified.");
		} else if ( actionFormValidatorBean.getType() == null ) {
			throw new ReValidatorException("[#"+(this.actionFormValidatorBeans.findFormBeans().length+1)+"] Cannot get type for form bean ["+actionFormValidatorBean.getName()+"]. Cause: no type attribute specified.");
		} else {
			this.actionFormValidatorBeans.addFormBean(actionFormValidatorBean) ;
		}
		
	}

	public void addRegExpBean(RegExpBean regExpBean) throws ReValidatorException {
	
		// Checks run type, then message, then value, and only the first missing attribute is
		// reported.
		if ( regExpBean.getType() == null ) {
			throw new ReValidatorException("[#"+(this.regExpBeans.regExpBeans.size()+1)+"] Cannot get type a regexp alias. Cause: no type attribute specified.");
		} else if ( regExpBean.getMessage() == null ) {
			throw new ReValidatorException("[#"+(this.regExpBeans.regExpBeans.size()+1)+"] Cannot get error message for regexp alias ["+regExpBean.getType()+"]. Cause: no message attribute specified.");
		} else if ( regExpBean.getValue() == null ) {
			throw new ReValidatorException("[#"+(this.regExpBeans.regExpBeans.size()+1)+"] Cannot get value for regexp alias ["+regExpBean.getType()+"]. Cause: no regexp attribute specified.");
		} else {
			this.regExpBeans.addRegExpBean(regExpBean) ;
		}
		
	}

	public RegExpBean findRegExpBean(String type) {
		return this.regExpBeans.findRegExpBean(type) ;
	}

	public ActionFormValidatorBean findActionFormValidatorBean(String type) {
		// The cast relies on the form registry holding ActionFormValidatorBean entries, as the add
		// method above supplies.
		return (ActionFormValidatorBean) this.actionFormValidatorBeans.findFormBean(type) ;
	}
	
	@Override
	public String toString() {
	
        // The result lists no registry contents, only "RuleBean[]".
        StringBuffer sb = new StringBuffer("RuleBean[");
        sb.append(']');
        return (sb.toString());
	
    }
	
}
