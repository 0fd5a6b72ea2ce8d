/*
 * Holds a named string value, with an optional data type, nesting level and nested attribute Data,
 * and replaces $name placeholders in text such as SQL statements with that value. Substitution
 * runs from substituteVariables over a Vector, to substituteVariable for each Variable, which
 * finds each $name occurrence and accepts it only at the end of the text or when
 * General.terminatingCharacter approves the next character. A private helper then splices in the
 * value with single quotes doubled; a null value becomes the literal null with its surrounding
 * quotes removed. Static helpers also copy, index and print collections of Variables.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Variable implements Serializable {
	/**
	 * Type codes for datatype; getDatatypeString maps the same numbers 0, 1 and 2 to the names
	 * string, number and date.
	 */
	public static int STRING = 0;
	public static int NUMBER = 1;
	public static int DATE = 2;

	public String name = null;
	public String value = null;
	/**
	 * -1 means no type was given; only the three-argument constructor sets anything else.
	 */
	public int datatype = -1;
	public Data attributeData = null;
	/**
	 * -1 means no level; display prints the level only when it differs from -1.
	 */
	public int level = -1;

	public Variable () {}

	public Variable (String name) {
		this.name = name;
		this.value = null;
		this.datatype = -1;
	}
	
	public Variable (String name, String value) {
		this.name = name;
		this.value = value;
		this.datatype = -1;
	}

	public Variable (String name, String value, int datatype) {
		this.name = name;
		this.value = value;
		this.datatype = datatype;
	}

	public void display() {
		if (level == -1) 
			System.out.println("variable: name=" + this.name + " value=" + this.value);
		else
			System.out.println("variable: name=" + this.name + " value=" + this.value + " level=" + level);

		if (this.attributeData != null) {
			System.out.println("Attribute Data:");
			this.attributeData.display();
			System.out.println("End of Attribute Data");
			System.out.println("");
		}
	}

	private String getDatatypeString(int datatype) {
		switch (datatype) {
			case 0: return "string";
			case 1: return "number";
			case 2: return "date";
		}
		return "unknown";
	}

	/**
	 * The attribute Data is created on first use, so getAttributeValue returns null until some
	 * attribute has been set.
	 */
	public void setAttributeVariable(String name, String value) {
		if (this.attributeData == null) 
			this.attributeData = new Data();
		this.attributeData.setVariableValue(name, value);
	}

	public String getAttributeValue(String name) {
		String value = null;
		if (this.attributeData != null)
			value = attributeData.getVariableValueIfExists(name);

		return value;
	}

	public static void displayVariableVector(Vector variableVector) {
		System.out.println("variableVector:");
		Variable variable = null;
		for (int i=0, size=variableVector.size(); i<size; i++) {
			variable = (Variable) variableVector.elementAt(i);
			variable.display();
		}
	}

	/**
	 * Indexes Variables by name: a later Variable with the same name replaces an earlier one, a
	 * null vector gives an empty table, and a null name makes Hashtable.put throw
	 * NullPointerException.
	 */
	public static Hashtable getVariableHashtable(Vector variableVector) {
		Hashtable variableHT = new Hashtable();
		Variable variable = null;
		if (variableVector != null) {
			for (int i=0, size=variableVector.size(); i<size; i++) {
				variable = (Variable) variableVector.elementAt(i);
				variableHT.put(variable.name, variable);
			}
		}
		return variableHT;
	}

	public static String substituteVariables (Vector variableVector, String string) {
		return substituteVariables(variableVector, string, false);
	}
	
	/**
	 * With handleBlanks, an empty value is overwritten with one space on the Variable itself, so
	 * the caller's Variables stay changed after the call. Variables apply in vector order, each to
	 * the output of the one before, so a value that contains $name text can be replaced by a later
	 * Variable.
	 */
	public static String substituteVariables(Vector variableVector, String string, boolean handleBlanks) {
		// format = "SQLStatement $variable SQLStatement $variable SQLStatement";
		if (variableVector != null) {
			Variable variable = null;
			for (int i=0, size=variableVector.size(); i<size; i++) {
				variable = (Variable) variableVector.elementAt(i);
				if (handleBlanks && (variable.value != null) && (variable.value.length() == 0))
					variable.value = " "; 
				string = variable.substituteVariable(string);
			}			
		}
		return string;
	}

	// substitueVariable with the String, 
	// return "delete from EDM_ADHOC_POINT_QUERIES where RETURN.VALUE = '$RETURN_VALUE' and POINT_SN = '$POINT_SN'"
	public String substituteVariable(String string) {
		return substituteVariable(this, string);
	}

	public static String substituteVariable (Variable variable, String string) {
		return substituteVariable(variable, string, false);
	}
	
	// substitueVariable with the String, 
	// return "delete from EDM_ADHOC_POINT_QUERIES where RETURN.VALUE = '$RETURN_VALUE' and POINT_SN = '$POINT_SN'"
	public static String substituteVariable (Variable variable, String string, boolean handleBlanks) {
		// position is where the next search starts. After a match it moves to start plus the
		// value's length (4, the length of null, for a null value), or start plus 1 for an empty
		// value, so the same spot is not found again. Example: name A, value xy, text $A: match at
		// 0, end 2 equals the length, position becomes 2, the text becomes xy, and the next search
		// finds nothing and returns xy.
		int position = 0;
		String searchString = "$" + variable.name;			
		int substituteLength = "null".length();
		if (handleBlanks && (variable.value != null) && (variable.value.length() == 0))
			variable.value = " "; 
		if (variable != null && variable.value != null) {
			substituteLength = variable.value.length();
		}
		
		do {
			int start = string.indexOf(searchString, position);
			// The normal exit: no occurrence remains from position onward. The while condition
			// only ends the loop when the helper returns null.
			if (start == -1) return string;

			int end = start + searchString.length(); // end is exclusive in StringBuffer.replace
			// A candidate that ends the text is always a match; otherwise the following character
			// decides. A rejected candidate moves position forward by one and the search repeats.
			if (end < string.length() && (!General.terminatingCharacter(string.charAt(end)))) {
				// there is an extra characters after the variable that qualifies this as not a match
				// ex: $PRODUCT.SKU_NUMBER.SKU does not match with $PRODUCT.SKU_NUMBER
				position = position + 1;
			}
			else {
				// we have a match, so replace it
				if (substituteLength > 0) position = start + substituteLength;
				else position = start + 1;

				string = substituteVariable(variable, string, start, end);
			}
		} while (string != null);

		return string;
	}

	/**
	 * start and end come from a found occurrence. On bad input it prints an error and returns
	 * null, which ends the caller's loop and makes it return null.
	 */
	private static String substituteVariable (Variable variable, String string, int start, int end) {
		if (string == null || start < 0 || end < 0 || variable == null) {
			System.out.println("Error with config or data file:");
			System.out.println(variable.name + " not found");
			return null;
		}

		// we have the starting and ending indices for this variable
		if (variable.value == null) {
			// Example: text a='$X' with X null: start is 3, the splice gives a='null', the check
			// at index 2 sees 'null', and the result is a=null, an unquoted null literal.
			string = subtituteValueAtPosition(string, start, end, "null");
			// the value here has quotes around it, so we take them out
			if (start > 0 && string.startsWith("'null'", start - 1))
				string = string.substring(0, start - 1) + "null" + string.substring(start + 5);
		}
		else {
			string = subtituteValueAtPosition(string, start, end, variable.value);
		}
		return string;
	}

	private static String subtituteValueAtPosition (String string, int start, int end, String value) {
		if (value.length() == 0) value = "";
		// Doubles single quotes so the value stays inside a quoted literal: O'Neil becomes
		// O''Neil.
		if (value.indexOf("'") != -1) 
			value = General.replace(value, "'", "''");
		StringBuffer stringBuffer = new StringBuffer(string);
		stringBuffer = stringBuffer.replace(start, end, value);
		return stringBuffer.toString();
	}

	/**
	 * Copies carry name, value and datatype only; level and attributeData stay at their defaults.
	 * A null vector throws NullPointerException at size().
	 */
	public static Vector copyVariableVector(Vector variableVector) {
		Variable variable = null;
		Variable newVariable = null;
		Vector outputVector = new Vector();
		for (int i = 0, size = variableVector.size(); i<size; i++) {
			variable = (Variable) variableVector.elementAt(i);
			newVariable = new Variable(variable.name, variable.value, variable.datatype);
			outputVector.addElement(newVariable);
		}
		return outputVector;
	}

	public static Hashtable copyVariableHashtable(Hashtable variableHT) {
		Variable variable = null;
		Variable newVariable = null;
		Hashtable outputHT = new Hashtable();
		for (Enumeration enumeration=variableHT.elements(); enumeration.hasMoreElements();) {
			variable = (Variable) enumeration.nextElement();
			newVariable = new Variable(variable.name, variable.value, variable.datatype);
			outputHT.put(newVariable.name, newVariable);
		}
		return outputHT;
	}

	public static void displayVariableHT(Hashtable variableHT) {
		Variable variable = null;
		for (Enumeration enumeration=variableHT.elements(); enumeration.hasMoreElements();) {
			variable = (Variable) enumeration.nextElement();
			variable.display();
		}
	}

	/**
	 * Prints the results of several cases: repeated, adjacent and suffixed occurrences, a vector
	 * of Variables, and a name that is a prefix of longer names.
	 */
	public static void main (String[] args) {
		String string = null;
		Variable variable = new Variable("PRODUCT_NUMBER", "123");
		string = "insert $PRODUCT_NUMBER $PRODUCT_NUMBER $PRODUCT_NUMBER";
		string = Variable.substituteVariable(variable, string);
		System.out.println("string: " + string);

		string = "insert $PRODUCT_NUMBER$PRODUCT_NUMBER$PRODUCT_NUMBER";
		string = Variable.substituteVariable(variable, string);
		System.out.println("string: " + string);

		string = "$PRODUCT_NUMBER$PRODUCT_NUMBER$PRODUCT_NUMBER1";
		string = Variable.substituteVariable(variable, string);
		System.out.println("string: " + string);

		Vector variableVector = new Vector();
		// An empty value with the default handleBlanks of false; its name is also a prefix of
		// $PROD_FMLY_CD, so that occurrence goes through the next-character check.
		variableVector.add(new Variable("PROD", ""));
		variableVector.add(new Variable("PROD_FMLY_CD", "ORPH"));
		variableVector.add(new Variable("CAT_PROFILE_ID", "CAT000100072"));
		String statement = "delete from CAT_DIFF where CAT_PROFILE_ID = '$CAT_PROFILE_ID' and OPERATION = 'P' and PROD_FMLY_CD = '$PROD_FMLY_CD'";
		string = Variable.substituteVariables(variableVector, statement);
		System.out.println("string: " + string);

		variable = new Variable("PRODUCT", "123");
		// $(PRODUCT) does not contain the text $PRODUCT, so only the first word is a candidate.
		string = "$PRODUCT_NUMBER $(PRODUCT)_NUMBER";
		string = Variable.substituteVariable(variable, string);
		System.out.println("string: " + string);
	}
}
