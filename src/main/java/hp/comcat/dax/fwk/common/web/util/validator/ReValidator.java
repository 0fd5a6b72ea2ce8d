/*
 * Loads regular-expression aliases and per-form field rules from an XML resource or stream through
 * Commons Digester. It then uses them to check Struts ActionForm properties on the server and to
 * generate matching client-side JavaScript. One lazily created instance holds the parsed rules,
 * and the static entry points reach it through getInstance. configure, setDebug and the alias
 * lookups run under the shared lock, while actionErrors and jsValidate do not. configure must run
 * before lookups have anything to find, and setDebug should run before configure for its level to
 * reach the Digester.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import hp.comcat.dax.fwk.common.beans.CommonMsgs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.digester.Digester;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.action.ActionForm;

public class ReValidator {

	/** Used to store all bean rules
	 */
	protected RuleBean rules = new RuleBean();

	/**
	 * Trace level shared by all code here: trace prints only when it is above zero, and
	 * initXmlMapper copies it into each new Digester.
	 */
	static int debug = 0;	

	/**
	 * Digester built by the latest configure call; each configure call replaces it.
	 */
	protected Digester digester= null;

	/**
	 * Generated validation scripts, stored by jsValidate under the ActionForm class name.
	 */
	protected Hashtable jsCached = new Hashtable() ;


	/** Instance of a current class
	*/
	protected static ReValidator instance = null;

	/** usefull to make synchronized and  singleton block
	 */
	protected static Object lock = new Object();

	/** xml parsers info
	 */
	protected String[] registrations = { 
		"", "validator.dtd"
	};

	/** Rule class name Bean
	 */
	private String ruleBeanClass = "hp.comcat.dax.fwk.common.web.util.validator.RuleBean";

	/**  RegExp atom
	 */
	private String regExpBeanClass = "hp.comcat.dax.fwk.common.web.util.validator.RegExpBean";
	/**
	 * Default class names Digester instantiates for form-bean and property elements, unless the
	 * element carries a className attribute.
	 */
	private String formBeanClass = "hp.comcat.dax.fwk.common.web.util.validator.ActionFormValidatorBean";
	private String propertyBeanClass = "hp.comcat.dax.fwk.common.web.util.validator.PropertyBean";

	/**
	 * Private so that the only instance is the one made by getInstance.
	 */
	private ReValidator() {
	}

	/** Mode debug <ul>
		<li> 0 = pas de mode debug
		<li> >0 = mode debug</ul>
		valeur par defaut = 0.
	 */
	public static void setDebug(int i) {

		// Holding the lock keeps the level change from interleaving with a configure call that
		// reads it.
		synchronized( ReValidator.lock ) {
			ReValidator.getInstance().setTrace( i ) ;
		}

	}

	protected void setTrace(int i) {
		ReValidator.debug = i;
	}

	/** Cette fonction doit retourner une instance unique du validateur d'expression
	  */
	protected static ReValidator getInstance() {

		// Once the instance exists it is returned without locking; the null check is repeated
		// inside the lock so two first callers cannot both create one.
		if (ReValidator.instance != null) {
			return (ReValidator.instance);
		}

		synchronized( ReValidator.lock ) {
		
			if (ReValidator.instance == null) {
				ReValidator.instance = new ReValidator();
			}
			
		}

		return (ReValidator.instance);
	}


	/** retrive lists of string regexp from an xml stream.
	  */
	public static void configure(String filename) {
	
		synchronized( ReValidator.lock ) {
			ReValidator.getInstance().retriveMap(filename) ;
		}

	}
	
	public static void configure(InputStream content) {
	
		synchronized( ReValidator.lock ) {
			ReValidator.getInstance().retriveMap(content) ;
		}

	}

	protected void retriveMap(String filename) {
	
		// Each call builds a fresh Digester rooted at this instance, then parses.
		this.digester= initXmlMapper();
		retriveMap(digester, filename);
	
	}
	
	protected void retriveMap(InputStream content) {
	
		this.digester= initXmlMapper();
		retriveMap(digester, content);
	
	}

	protected void retriveMap(Digester mDigester, String filename) {

		InputStream input = null;
		try {
			// The name is resolved through this class's class loader, so it is a classpath
			// resource path, not a file-system path.
			input = this.getClass().getClassLoader().getResourceAsStream(filename);
			mDigester.parse(input);
		} catch (Throwable t) {
			// Any failure, including a missing resource, is printed and swallowed, so configure
			// gives the caller no sign that parsing failed.
			t.printStackTrace();
			return;
		} finally {
			// The stream opened here is closed whatever happens; errors from close are ignored.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
				input = null;
			}
		}

	}

	protected void retriveMap(Digester mDigester, InputStream content) {

		try {
			// This method does not close the caller's stream; failures are printed and swallowed
			// as in the resource version.
			mDigester.parse(content);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		} finally {
			if (content != null) {
				content = null;
			}
		}

	}
	

	private Digester initXmlMapper() {

		// Construction du digester
		Digester digester = new Digester();
		// This ReValidator sits at the bottom of the object stack, so the beans created for the
		// XML elements are built on top of it.
		digester.push(this);
		digester.setDebug(ReValidator.debug);
		// DTD validation is off; the registrations only let the parser resolve the DTD from the
		// class path.
		digester.setValidating(false);

		// Register xml validator
		for (int i = 0; i < this.registrations.length; i += 2) {
			// registrations holds pairs of public identifier and resource name, hence the step of
			// two; a pair whose resource is not found is skipped.
			URL url = this.getClass().getResource(this.registrations[i + 1]);
			if (url != null) {
				digester.register(this.registrations[i], url.toString());
			}
		}

		// Mapping de l'entete et de l'enchainement des actions

		// Create Rule Bean
		digester.addObjectCreate( "form-rules",	ruleBeanClass, "className");
		// Each element's attributes are copied onto the created bean's same-named properties, and
		// set-property children set one property by name.
		digester.addSetProperties( "form-rules" );

		// config les regexp alias
		digester.addSetNext("form-rules/regexps/regexp","setRuleBean",ruleBeanClass);
		digester.addSetProperty( "form-rules/set-property", "property", "value" );

		digester.addObjectCreate( "form-rules/regexps/regexp", regExpBeanClass, "className");
		digester.addSetProperties( "form-rules/regexps/regexp" );
		// addSetNext hands each finished bean to the object beneath it on the Digester stack
		// through the named method when its element ends.
		digester.addSetNext("form-rules/regexps/regexp","addRegExpBean", regExpBeanClass );
		digester.addSetProperty( "form-rules/regexps/regexp/set-property", "property", "value" );

		digester.addObjectCreate( "form-rules/form-beans/form-bean", formBeanClass, "className");
		digester.addSetProperties( "form-rules/form-beans/form-bean" );
		digester.addSetNext("form-rules/form-beans/form-bean","addActionFormValidatorBean", formBeanClass );
		digester.addSetProperty( "form-rules/form-beans/form-bean/set-property", "property", "value" );

		digester.addObjectCreate( "form-rules/form-beans/form-bean/property",propertyBeanClass, "className");
		digester.addSetProperties( "form-rules/form-beans/form-bean/property");
		digester.addSetNext("form-rules/form-beans/form-bean/property","addPropertyBeans", propertyBeanClass );
		digester.addSetProperty( "form-rules/form-beans/form-bean/property/set-property", "property", "value" );

		return digester;
	}
	
	/**
	 * Replaces the whole rule set, so later lookups see only the new bean's aliases and forms.
	 */
	public void setRuleBean(RuleBean val) {
		this.rules = val;
	}

	public void addRegExpBean(RegExpBean val) throws ReValidatorException {
		// Any ReValidatorException raised by the rules bean propagates to the caller.
		this.rules.addRegExpBean(val);
	}

	public void addActionFormValidatorBean(ActionFormValidatorBean val) throws ReValidatorException {
		this.rules.addActionFormValidatorBean(val);
	}

	protected static void trace(Object o) {
		// o.toString() is evaluated only when tracing is on.
		if (ReValidator.debug > 0) System.out.println(o.toString());
	}

	public static String computeRegExp(String regExp) {
		synchronized( ReValidator.lock ) {
			return ReValidator.getInstance()._computeRegExp(regExp);
		}
	}

	public static int countRegistredRegExp(String regExp) {
		synchronized( ReValidator.lock ) {
			return ReValidator.getInstance()._countRegistredRegExp(regExp);
		}
	}
	
	protected static String getMessage(String regExp) {
		synchronized( ReValidator.lock ) {
			return ReValidator.getInstance()._getMessage(regExp);
		}
	}
	
	protected int _countRegistredRegExp(String regExp) {
		int result=0;
		// Delimiters come back as tokens too, and a token counts only if it is exactly an alias
		// name. With digit registered and no alias named $, $digit$ counts one but $digit+$ counts
		// none.
		StringTokenizer token = new StringTokenizer(regExp,"$",true);
		while (token.hasMoreElements()) {
			String tmp = token.nextToken();
			ReValidator.trace("Search "+tmp);
			RegExpBean regExpBean = this.rules.findRegExpBean(tmp);
			if ( regExpBean != null ) {
				result++;
			} 
		} 
		ReValidator.trace("found "+result+" regexp");
		return result;
	}
	
	protected String _computeRegExp(String regExp) {
	
		String res = "";
		StringTokenizer token = new StringTokenizer(regExp,"$",true);
		while (token.hasMoreElements()) {
			String tmp = token.nextToken();
			String alias="";
			String reste="";
			// Splits the token into a leading run of ASCII letters (alias) and everything from the
			// first other character on (reste); setting i to the length ends the loop.
			for ( int i=0; i<tmp.length(); i++ ) {
				char c = tmp.charAt(i);
				if ( (c>='a'&&c<='z') || (c>='A'&&c<='Z') ) {
					alias = alias + c;
				} else {
					reste=tmp.substring(i,tmp.length());
					i=tmp.length();
				} 
			} 
			ReValidator.trace("Search ["+tmp+"] = ["+alias+"] + ["+reste+"]");
			RegExpBean regExpBean = this.rules.findRegExpBean(alias);
			if ( regExpBean != null ) {
				ReValidator.trace("found "+alias);
				try {
					// A found alias first drops the last character already in res, normally the $
					// that introduced it, then appends the alias value and the token's rest. With
					// digit registered as [0-9] and no alias for $ or empty text, $digit+$ gives
					// tokens $, digit+, $ and res becomes $, then [0-9]+, then [0-9]+$.
					res = res.substring(0,res.length()-1) + regExpBean.getValue() + reste;
				} catch (Exception e) {
					// While res is still empty, substring(0, -1) throws, so the value is simply
					// appended; digit alone gives [0-9].
					res = res + regExpBean.getValue() + reste;
				}
				ReValidator.trace("get res= ["+res+"]");
			} else {
				// Tokens with no matching alias are copied unchanged.
				res = res + tmp;
			} 
		} 
		ReValidator.trace("realtype= "+res);
		return res;
	
	}
	
	protected String _getMessage(String regExp) {
	
		String res = "" ;
		// Here $ only separates tokens and is not returned, so $digit$ yields just digit's
		// message, and unknown tokens are copied as text.
		StringTokenizer token = new StringTokenizer(regExp,"$");
		while (token.hasMoreElements()) {
			String tmp = token.nextToken();
			ReValidator.trace("Search "+tmp) ;
			RegExpBean regExpBean = this.rules.findRegExpBean(tmp) ;
			if ( regExpBean != null ) {
				ReValidator.trace("found "+tmp) ;
				res = res + regExpBean.getMessage() ;
			} else {
				res = res + tmp ;
			} 
		}
		ReValidator.trace("message= "+res);
		return res;
	}

	public static CommonMsgs actionErrors(ActionForm form, CommonMsgs errors) throws Exception {
		
		String type = form.getClass().getName();
		ReValidator val = ReValidator.getInstance() ;
		ActionFormValidatorBean actionForm = val.rules.findActionFormValidatorBean(type) ;
		if ( actionForm == null ) {
			// A form class with no configured rules stops validation with an exception naming the
			// class.
			throw new NullPointerException("ActionFormValidatorBean["+type+"] not found.");
		}

		String[] names = actionForm.propertyBeans.findPropertyBeans() ;
		// Properties are checked from the last name to the first, so errors are added in that
		// order.
		for (int i=names.length-1; i>=0; i--) {
			try {
			
				PropertyBean p = actionForm.propertyBeans.findPropertyBean(names[i]) ;

				String name = p.getName() ;
				boolean notnull = p.getNotnull() ;
				String regexp = p.getRegexp() ;

				String error = p.getMessage() ;
				// Reads the value through the bean's getters using PropertyUtils property-name
				// syntax.
				Object o = PropertyUtils.getProperty(form,name) ;
				String val1 = null ;
					if ( o==null ) val1=null; 
					else val1=o.toString() ;
				String title = p.getTitle() ;
				if ( title == null ) title = "" ;

				// A required field that is null or empty gets a fixed message, while an empty
				// optional field is never matched against its pattern.
				if ( (notnull) && ( (val1==null) || (val1.equals("")) ) ) {
				
					errors.add(name, title, "Required field") ;
					
				} else if ( (val1!=null) && (!val1.equals("")) ) {
				
					if (!match(val1, regexp))
						errors.add(name, title, error) ;
						
				}
			} catch (Exception e) {
				// Any failure, such as an unknown property, is rethrown unchecked carrying only
				// the original's text.
				throw new RuntimeException(e.toString());
			}
		} 
		return errors ;

	}
	
	protected static boolean match(String val, String regexp) throws RESyntaxException {
		try {	
			// The pattern is compiled anew on every call; a syntax or other error is printed and
			// reported as no match, so every non-empty value checked against it fails.
			RE reg = new RE(regexp) ; 
			return  reg.match(val) ;
		} catch (Exception e ) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds one script tag with testField, which accepts empty values and otherwise runs the
	 * regexp, and validate(form), which walks form elements by index, skips unchecked radio
	 * buttons and gathers messages for a single alert.
	 */
	public static String jsValidate(PageContext pageContext, ActionForm form)  throws Exception {
	
		String function = "" ;
		ReValidator val = ReValidator.getInstance() ;
		if ( val.jsCached.contains(form.getClass().getName()) ) {
		
			return (String) val.jsCached.get(form.getClass().getName()) ; 
			
		} else {
		
			function = function+"\n" ;
			function = function+"<script language=\"javascript1.1\">\n" ;
			function = function+"\n" ;

			function = function+"function testField(value, regexp) {\n" ;
			function = function+"\tif ( value != \"\" && value != null) {\n" ;
			function = function+"\t\tvar myRe = regexp.exec(value);\n" ;
			function = function+"\t\tif ( !myRe ) {\n" ;
			function = function+"\t\t\treturn false;\n" ;
			function = function+"\t\t} else { \n" ;
			function = function+"\t\t\treturn true;\n" ;
			function = function+"\t\t}\n" ;
			function = function+"\t}\n" ;
			function = function+"\treturn true;\n" ;
			function = function+"}\n" ;
			function = function+"\n" ;

			function = function+"function validate(form) {\n" ;
			function = function+"\n" ;
			function = function+"\tvar text=\"\"; \n"  ;
			function = function+"\tvar i=0; \n"  ;
			function = function+"\tvar composant; \n"  ;
			function = function+"\tvar toTest; \n"  ;
			function = function+"\tvar value; \n"  ;
			function = function+"\t\n"  ;
			function = function+"\twhile (form[i]!=null) { \n"  ;
			function = function+"\n" ;
			function = function+"\t\tcomposant = form[i];\n" ;
			function = function+"\t\ttoTest = false;\n" ;
			function = function+"\t\tvalue = null;\n" ;
			function = function+"\t\tvalue = composant.value\n" ;
			function = function+"\t\tproperty = composant.name\n" ;
			function = function+"\n" ;
			function = function+"\t\tif ( composant.type == \"radio\") {\n" ;
			function = function+"\t\t\tif ( composant.checked ) {\n" ;
			function = function+"\t\t\t\ttoTest = true;\n" ;
			function = function+"\t\t\t}\n" ;
			function = function+"\t\t} else {\n" ;
			function = function+"\t\t\ttoTest=true;\n" ;
			function = function+"\t\t}\n" ;
			function = function+"\n" ;
			function = function+"\t\tif ( toTest ) {\n" ;
	
			String type = form.getClass().getName();

			ActionFormValidatorBean actionForm = val.rules.findActionFormValidatorBean(type) ;
			// With no rules for this form class an empty string is returned and nothing is stored.
			if ( actionForm == null ) return "" ;

			String[] names = actionForm.propertyBeans.findPropertyBeans() ;
			// Each configured property becomes one if block keyed on the element name, so all
			// elements with that name share the rule.
			for (int i=0; i<names.length; i++) {

				PropertyBean p = actionForm.propertyBeans.findPropertyBean(names[i]) ;

				String name = p.getName() ;
				String title = p.getTitle() ;
				// Without a title the property name is split into words, so firstName becomes
				// first name.
				if ( (title == null) || (title.equals("")) ) title = ReValidator.toWord(name) ;
				boolean notnull = p.getNotnull() ;
				String regexp = p.getRegexp() ;
				String error = p.getMessage() ;
				// HTML tags are stripped so the server-side message reads as plain text in a
				// browser alert.
				String alert = title+": "+ReValidator.removeHtml(error) ;
				String field = "value" ;

				function = function+"\t\t\tif ( property == \""+p.getName()+"\" ) {\n";

				// For required fields the regexp test goes in the else branch, so it runs only on
				// a non-empty value.
				if ( notnull ) {
					String alertnull = title + ": required field";
					function = function+"\t\t\t\tif ( value == \"\" || value == null )\n\t\t\t\t\ttext += (\""+alertnull+".\\n\");\n";
					function = function+"\t\t\t\telse\n";
				}
				function = function+test(field, regexp, alert);
				function = function+"\t\t\t}\n";
			}

			function = function+"\t\t}\n";
			function = function+"\n";
			function = function+"\n";
			function = function+"\t\ti++;\n";
			function = function+"\t}\n";
			function = function+"\n";

			// validate returns true when no message was gathered; otherwise it shows them all and
			// returns false.
			function = function+" if ( text == \"\" ) return true;";
			function = function+"\n";
			function = function+" alert(\"Please correct following errors:\\n\\n\" + text);\n";
			function = function+" return false;\n";
			function = function+"}\n";
			function = function+"</script>\n";
			val.jsCached.put(form.getClass().getName(),function) ; 
		}

		return function ;
		
	}

	protected static String test(String variable, String regexp, String msg) {

		String tst = "";
		// The pattern goes between slashes as a JavaScript regex literal and the message inside
		// double quotes, neither escaped. For example, test("value", "[0-9]+", "Age: bad") yields
		// if ( !testField(value,/[0-9]+/) ) followed by text += ("Age: bad.\n").
		tst = tst + "\t\t\t\tif ( !testField("+variable+",/"+regexp+"/) )\n\t\t\t\t\ttext += (\""+msg+".\\n\")\n" ;
		return tst ;
		
	
	}
		
	/**
	 *return a string without html tag
	 */

	protected static String removeHtml(String body) {
	
		if (body == null) {
			return "" ;
		}
		ReValidator.trace("removeHtml "+body) ;
		String clean = "";
		boolean test = false;
		for (int i = 0; i < body.length(); i++) {
			char c=body.charAt(i);
			// Drops each < through its matching >, both included, so <b>Bad</b> date gives Bad
			// date.
			if (c=='<')  test=true;
			else if (c=='>') test=false;
			else if (!test) clean=clean+c;
		}
		return(clean);
	}

	protected static String toWord(String body) {
	
		if (body == null) {
			return "" ;
		}
		ReValidator.trace("toWord "+body) ;
		String clean = "";
		for (int i = 0; i < body.length(); i++) {
			// Puts a space before each upper-case letter and lowercases the result: firstName
			// gives first name, and a leading capital yields a leading space.
			if ( Character.isUpperCase(body.charAt(i)) ) {
				clean=clean+" "+body.charAt(i);
			} else {
				clean=clean+body.charAt(i);
			}
		}
		return(clean.toLowerCase());
	}

}
