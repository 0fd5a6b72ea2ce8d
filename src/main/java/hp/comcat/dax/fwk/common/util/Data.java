package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.db.util.Database;
import hp.comcat.dax.fwk.common.db.util.Dataset;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 	This class allows for the storage of database data.
 * 	It consists of an optional query statement.
 *  A 'name' used for populating the data, and
 * 	a vector of Variable objects.
 */
public class Data implements Serializable {
	public String   name       = null;
	public String   statement  = null;
	public Dataset  dataset    = null;
	private Vector     variableVector  = null;
	private Hashtable  variableHT      = null;
	private Hashtable  objectHT        = null;

	public Data() {
		name = null;
	}

	public Data(String name) {
		this.name = name;
	}

	public void display() {
		display("Data element:");
	}

	public void display(String topString) {
		System.out.println(topString);
		if (name != null)       System.out.println("name: " + name);
		if (statement != null)  System.out.println("statement: " + statement);
		if (variableVector != null)  Variable.displayVariableVector(variableVector);
		if (dataset != null)         dataset.display();
		if (objectHT != null)        System.out.println("The objectHT contains data");
	}

	/**
	 * @param displaySubData	true if data in sub data sets should be displayed
	 * TODO: this function isn't overriding the display(String) function, could be
	 * 	confusing
	 **/
	public void display(boolean displaySubData) {
		System.out.println("\nData element:");
		if (name != null)       System.out.println("name: " + name);
		if (statement != null)  System.out.println("statement: " + statement);
		if (variableVector != null)  Variable.displayVariableVector(variableVector);
		if (displaySubData && dataset != null) dataset.display();
		if (objectHT != null) System.out.println("The objectHT contains data");
	}

	/**
	 * @param dataHT	the data hashtable
	 **/
	static public void displayDataHT(Hashtable dataHT) {
		Data data = null;
		if (dataHT == null) {
			System.out.println("dataHT is null");
			return;
		}
		
		// Hashtable order is unspecified, so output may not follow insertion order. A non-Data
		// element throws ClassCastException.
		Enumeration enumeration = dataHT.elements();
		while(enumeration.hasMoreElements()) {
			data = (Data)enumeration.nextElement();
			data.display();
		}
	}

	static public void displayDataVector(Vector dataVector) {
		Data data = null;
		if (dataVector == null) {
			System.out.println("dataVector is null");
			return;
		}
		int vectorSize = dataVector.size();
		for(int i=0; i< vectorSize; i++) {
			data = (Data)dataVector.elementAt(i);
			data.display("Data element " + i + ":");
		}
		if (vectorSize == 0) System.out.println("empty dataVector");
	}
	
	/**
	 * For debugging only.
	 */
	public void displayValue(String field) {
		System.out.println("Data values for " + field + ":");
		Variable  variable = null;
		String    value = null;
		if (variableHT != null) {
			variable = (Variable) variableHT.get(field);
		}
		if (variable != null) {
			value = variable.value;
			System.out.println(value);
		} else {
			System.out.println("Error: variable not found: " + field);
		}
	}
    
	/**
	 * This function will compare a field value.
	 * If the value is null for both, it consider it to be a match.
	 */
	public boolean fieldMatches(String field, String value) {
		// A missing field yields null and prints an error, so a missing field matches a null
		// value.
		String fieldValue = getVariableValue(field);
    
		if (value == null && fieldValue == null) return true;
		if ((value == null && fieldValue != null) ||
        (value != null && fieldValue == null)) return false;
		return (value.equals(fieldValue));
	}
	
	/**
	 * Gets the variable with the given name.
	 * Prints an error message if the variable does not exist.
	 */
	public Variable getVariable(String variableName) {
		Variable variable = null;
    
		if (variableHT != null) {
			variable = (Variable) variableHT.get(variableName);
		}

		if (variable == null) {
			System.out.println("Error: variable not found: " + variableName);
		}

		return variable;
	}

	public String getVariableValue(String variableName) {
		String value = null;
		Variable variable = null;
    
		if (variableHT != null) {
			variable = (Variable) variableHT.get(variableName);
		}

		if (variable != null) {
			value = variable.value;
		} else {
			System.out.println("Error: variable not found: " + variableName);
		}

		return value;
	}

	/** 
	 * Gets the variable with the given name, but will not
	 * print error message if variable slot does not exist
	 */
	public String getVariableValueIfExists(String variableName) {
		String value = null;
		Variable variable = null;
    
		if (variableHT != null) {
			variable = (Variable) variableHT.get(variableName);
		}

		if (variable != null) {
			value = variable.value;
		}

		return value;
	}
	
	/**
	 * @param variableName	the name of the variable
	 * @param minFractionDigits the minimum # of fraction digits
	 * @param maxFractionDigits the maximum # of fraction digits
	 * @return the String representation of a Double
	 */
	public String getDoubleValue(String variableName, int minFractionDigits, 
						int maxFractionDigits) {
		String value = getVariableValue(variableName);
		// Values that General.isWhitespace treats as blank are returned unformatted.
		if (!General.isWhitespace(value)) {
			value = General.formatDouble(value, minFractionDigits,
				maxFractionDigits);
		}
		return value;
	}
	
	/**
	 * Sets the variable with the given name and value. 
	 * If the variable is not in the current list of variables it adds it.
	 */
	public void setVariableValue(String variableName, String value) {
		Variable variable = null;
		if (variableHT != null) {
			variable = (Variable) variableHT.get(variableName);
		}
		if (variable != null) {
			variable.value = value;
		} else {
			addVariable(variableName, value);
		}
	}
                                            
	/**
	 * Sets the variable with the given name and value. 
	 * If the variable is not in the current list of variables it adds it.
	 * @param	propagateToSubDataset	if true, then if a sub-dataset exists, the
	 * 						value is also set in that sub-dataset
	 */
	public void setVariableValue(String variableName, String value, 
									boolean propagateToSubDataset) {
		Variable variable = null;
		if (variableHT != null) {
			variable = (Variable) variableHT.get(variableName);
		}
		if (variable != null) {
			variable.value = value;
		} else {
			addVariable(variableName, value);
		}
		if (propagateToSubDataset && dataset != null) {
			dataset.setVariableValue(variableName, value);
		}
	}

	private void addVariable(String name, String value) {
		Variable variable = new Variable(name, value);
		addVariable(variable);
	}                                            

	/**
	 * Sets the variable with the given name and value and datatype. 
	 * If the variable is not in the current list of variables it adds it.
	 */
	public void setVariableValue(String variableName, String value, int datatype) {
		// The datatype applies only to a new variable; an existing one keeps its type and just
		// takes the value.
		Variable variable = null;
		if (variableHT != null) {    
			variable = (Variable) variableHT.get(variableName);
		}
		if (variable != null) {
			variable.value = value;
		} else {
			addVariable(variableName, value, datatype);
		}
	}

	private void addVariable(String name, String value, int datatype) {
		Variable variable = new Variable(name, value, datatype);
		addVariable(variable);
	}

	/**
	 * Appends without checking the name. If the name is already present, the vector holds both
	 * entries and variableHT maps the name to the newer one. updateOrAddVariable keeps one entry
	 * per name.
	 */
	public void addVariable(Variable variable) {
		if (variableVector == null) {
			variableVector = new Vector();
		}
		if (variableHT == null) {
			variableHT = new Hashtable();
		}
		variableVector.addElement(variable);
		variableHT.put(variable.name, variable);
	}
    
	public Data append(Data data) {
		Variable variable = null;
		// Only name and value are carried over, not type, and names already present take the
		// incoming value.
		int dataSize = data.size();
		for(int i = 0; i< dataSize; i++) {
			variable = data.elementAt(i);
			setVariableValue(variable.name, variable.value);
		}
		return this;
	}

	public Vector getVariableVector() { return variableVector; }
	public Hashtable getVariableHT()  { return variableHT; }
	/**
	 * variableHT stays null until a variable is added, so this throws NullPointerException on an
	 * empty Data.
	 */
	public Enumeration getVariableNames()  { return variableHT.keys(); }

	public void putObject(Object key, Object object) {
		if (objectHT == null) {
			objectHT = new Hashtable();
		}
		objectHT.put(key, object);
	}

	public Object getObject(Object key) {
		Object object = null;
		if (objectHT != null) {
			object = objectHT.get(key);
		}
		return object;
	}

	/**
	 * 	The key is the combination of the fields.
	 **/
	public String getKey(String field) {
		String value = null;
		value = getVariableValue(field);
		return value;
	}

	public String getKey(String field1, String field2) {
		// A missing field enters the key as the text "null". For example, A="1" with B missing
		// gives "1|null".
		return (getVariableValue(field1) + "|" + getVariableValue(field2));
	}
    
	public String getKey(String field1, String field2, String field3) {
		return (getVariableValue(field1) + "|" + 
            getVariableValue(field2) + "|" + 
            getVariableValue(field3));
	}
    
	public String getKey(String field1, String field2, String field3, String field4) {
		return (getVariableValue(field1) + "|" + getVariableValue(field2) + "|" + 
            getVariableValue(field3) + "|" + getVariableValue(field4));
	}
    
	public int getIntegerValue(String fieldName) {
		// -1 is returned for a missing or null value, so it cannot be told apart from a stored -1.
		// parseInt throws NumberFormatException for text such as "" or "1.5".
		int returnValue = -1;
		String value = getVariableValue(fieldName);
		if (value != null) {
		  returnValue = Integer.parseInt(value);
		}
		return returnValue;
	}

	public int size() {
		if (variableVector == null) return 0;
		return variableVector.size();
	}

	public Variable elementAt(int i) {
		// Valid indexes are 0 to size()-1. With no variables the vector is null and this throws
		// NullPointerException.
		return (Variable) (variableVector.elementAt(i));
	}

	public void setDataset(Dataset dataset) {
		this.dataset = dataset;
	}

	/**
	 * @param	createIfNull	if dataset is null, then create a new dataset
	 */
	public Dataset getDataset(boolean createIfNull) {
		if (dataset == null && createIfNull) {
			dataset = new Dataset();
		}
		return dataset;
	}
    
	public static Data getDataFromResultSet(String dataName, ResultSet resultSet, 
						ResultSetMetaData rsmd) {
		// The cursor is not moved here, so the caller must already be on a row. Returns null when
		// either argument is null. If reading fails, the Data holds the columns read before the
		// error.
		Data data = new Data(dataName);
    
		if ((resultSet != null) && (rsmd != null)) {
			try {
				data.setDataVariables(resultSet, rsmd);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		} else {
			return null;
		}
    
		return data;
	}

	// java.sql.Types code to Variable's STRING, NUMBER or DATE
	private static int variableType(int sqlType) {
		// Any other code, such as CHAR, BIT or BLOB, falls through to STRING.
		switch (sqlType) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.NUMERIC: case Types.DECIMAL: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
				return Variable.NUMBER;
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				return Variable.DATE;
		}
		return Variable.STRING;
	}

	/**
	 * Careful!!! Will overwrite existing data variable with 
	 * same name
	 */
	private void setDataVariables(ResultSet resultSet, ResultSetMetaData rsmd)
     throws SQLException {
     
		if ((resultSet != null) && (rsmd != null)) {
			int columnCount = rsmd.getColumnCount();
			Variable variable = null;
			String columnName = null;
			String value = null;
			int type = -1;

			for(int i = 1; i < columnCount+1; i++) {
				// Columns are numbered from 1. Names are upper-cased, so column "price" must be
				// looked up as "PRICE". Values are trimmed, and SQL NULL stays null.
				columnName = rsmd.getColumnName(i).toUpperCase();   
				type = variableType(rsmd.getColumnType(i));
				value = resultSet.getString(i);
				if (value != null) {
					value = value.trim();
				}
				variable = new Variable(columnName, value, type);
				updateOrAddVariable(variable);
			}
		} else {
			return;
		}
	}
    
	/**
	 * Careful!!! Will overwrite existing data variable with 
	 * same name
	 */
	public void updateOrAddVariable(Variable variable) {
		// On a name match only the value is copied into the existing entry. Its type is kept and
		// the passed object is not stored.
		Variable matchingVariable = null;

		if (variableVector == null) {
			variableVector = new Vector();
		}
		if (variableHT == null) {
			variableHT = new Hashtable();
		}
		matchingVariable = (Variable)variableHT.get(variable.name);
		if (matchingVariable != null) {
			matchingVariable.value = variable.value;
		} else {
			variableVector.addElement(variable);
			variableHT.put(variable.name, variable);     
		}
	}
     
	/**
	 * Handles the 'set attributes' function within a process
	 * or op. Sets variable values in data based on an
	 * sql result set
	 */    
	public void handleSetAttributes(String dataName, String statement, 
						Vector variableVector, Database database) {
		// statement and variableVector are the parameters here and shadow the fields, which this
		// method leaves unchanged.
		ResultSet resultSet = (ResultSet)database.executeStatement(statement, variableVector);
    
		if (resultSet == null) return;

		try {
			ResultSetMetaData rsmd = resultSet.getMetaData();
			// Only the first row is read; with no rows nothing changes. Exceptions are printed,
			// not rethrown, so variables set before a failing column remain.
			if (resultSet.next()) {
				setDataVariables(resultSet, rsmd);
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				resultSet.close();
			} catch (Exception e) {
			}
		}
	}
    
	/**
	 * Make a copy of this data object.
	 */  
	public Data copy() {
		// The copy gets its own vector, and its variableHT is rebuilt from that vector, so it
		// points at the copy's entries rather than this object's.
		Data data = new Data();
		data.name = name;
		data.statement = statement;
		if (variableVector != null) {
			data.variableVector = Variable.copyVariableVector(variableVector);
		}
		if (variableHT != null) {
			data.variableHT = hashVariables(data);
		}
		if (dataset != null) {
			data.dataset = dataset.copy();
		}
		if (objectHT != null) {
			// The same Hashtable is assigned, so putObject on either object is seen by the other.
			data.objectHT = objectHT;
		}
		return data;
	}
    
	private Hashtable hashVariables(Data data) {
		int dataSize = data.size();
		Variable variable = null;
		Hashtable variableHT = new Hashtable();
		for(int i = 0; i< dataSize; i++) {
			variable = data.elementAt(i);
			variableHT.put(variable.name, variable);
		}
		return variableHT;
	}

	public void displayVariableHT() {
		if (variableHT == null) {
			System.out.println("The variable hashtable is null");
		} else {
			Variable.displayVariableHT(variableHT);
		}
	}

	static public void main(String[] args) {
		Data data = new Data();
		data.setVariableValue("TEST", "0.77");
		data.display();
		data.displayVariableHT();
		data.setVariableValue("TEST", "0.99");
		data.display();
		data.displayVariableHT();
		System.out.println("TEST: " + data.getVariableValue("TEST"));
	}
}
