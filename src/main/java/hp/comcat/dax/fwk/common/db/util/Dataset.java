/*
 * Holds an ordered list of Data rows and fills it either from a parser or from JDBC result sets.
 * parseName creates the active Data that later parseSQL and appendSQL calls write into, so it must
 * run first. handleStatement runs a statement through Database, either once with no bindings or
 * once per row using that row's variables. Each result row is appended by
 * setDataVectorFromResultSet, which can keep only one page of rows. The lookup helpers scan the
 * rows in order and compare the string value of a named variable, while a static table shared by
 * every instance maps upper-cased names to Data made by parseName.
 */
package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.util.Compare;
import hp.comcat.dax.fwk.common.util.Data;
import hp.comcat.dax.fwk.common.util.Variable;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class Dataset implements Serializable {
  /**
   * Ordered rows that every add path appends to and that every index-based method refers to; it is
   * set in the constructor and replaced only by copy.
   */
  private Vector dataVector = null;
  private Data activeData = null;
  /**
   * Static, so it is shared by all Dataset instances in the JVM and is not serialized; it is
   * created lazily by parseName, and getMatchingData expects at least one parseName call to have
   * happened.
   */
  private static Hashtable staticDataHT = null;
  /**
   * Keyed view filled only by parseName and put; addElement, add and insertElementAt leave it
   * untouched.
   */
  private Hashtable dataHT = null;
  /**
   * Stays null until parseStatement runs, so display skips it and getStatementVector returns null
   * until then.
   */
  private Vector statementVector = null;

  /**
   * Action code for handleStatement that runs the query and appends the returned rows.
   */
  public static final int ADD_ELEMENTS = 0;
  /**
   * Action code for handleStatement that passes each existing row to Data.handleSetAttributes.
   */
  public static final int SET_ATTRIBUTES = 1;




/*------------------------------------------------------------------
-- Dataset
------------------------------------------------------------------*/
  public Dataset() {
    dataVector = new Vector();
    statementVector = null;
  }

/*------------------------------------------------------------------
-- parseName
------------------------------------------------------------------*/
  public void parseName(String name) {
    // The new Data becomes the target of the following parseSQL and appendSQL calls.
    activeData = new Data(name);

    System.out.println("Putting data into hashtable: '" +  name + "'");
    if (staticDataHT == null) {
      staticDataHT = new Hashtable();
    }
    // The upper-cased key lets getMatchingData match any case. A repeated name replaces the entry
    // in both tables, while dataVector keeps both Data objects.
    staticDataHT.put(activeData.name.toUpperCase(), activeData);
    if (dataHT == null) {
      dataHT = new Hashtable();
    }
    dataHT.put(activeData.name.toUpperCase(), activeData);
    dataVector.addElement(activeData);
  }


/*------------------------------------------------------------------
-- parseSQL
------------------------------------------------------------------*/
  public void parseSQL(String s) {
    // Replaces any statement text already on the active Data. It needs a prior parseName, because
    // activeData starts as null.
    activeData.statement = s;
  }


/*------------------------------------------------------------------
-- parseStatement
------------------------------------------------------------------*/
  public void parseStatement(String text) {
    if (statementVector == null) {
      statementVector = new Vector();
    }
    // Statements are only stored here for display and getStatementVector; nothing in this class
    // executes them.
    statementVector.add(text);
  }



/*------------------------------------------------------------------
-- appendSQL
------------------------------------------------------------------*/
  public void appendSQL(String value) {
    // Joins the pieces with one space, so "SELECT a" followed by "FROM t" gives "SELECT a FROM t".
    // A null or empty statement takes the value as is.
    if (activeData.statement != null &&
         activeData.statement.length() > 0) {

      /*
      *  append to the activeData's statement with a space in between
      */
      activeData.statement = activeData.statement + " " + value;
    }
    else {
      /* 
      *   just set the activeData's statement to the value
      */
      activeData.statement = value;
    }
  }

/*------------------------------------------------------------------
-- display
------------------------------------------------------------------*/
  public void display() {
    System.out.println("Dataset:");
    Data.displayDataVector(dataVector);
    if (statementVector != null) {
      displayStatementVector(statementVector);
    }
  }

/*------------------------------------------------------------------
-- displayValue
------------------------------------------------------------------*/
  public void displayValue(String field) {
    System.out.println("Dataset values for " + field + ":");
    Data data = null;
    String value = null;
    int vectorSize = dataVector.size();
    for (int i=0;i<vectorSize;i++) {
      data = (Data) dataVector.elementAt(i);
      // A row without the field yields null, which prints as "null".
      value = data.getVariableValue(field);
      System.out.println(value);
    }
  }

/*------------------------------------------------------------------
-- add
------------------------------------------------------------------*/
  public void add(int index, Data data) {
    // Behaves the same as insertElementAt with the arguments swapped; neither one updates dataHT.
    dataVector.add(index, data);
  }

/*------------------------------------------------------------------
-- insertElementAt
------------------------------------------------------------------*/
  public void insertElementAt(Data data, int index) {
    dataVector.add(index, data);
  }

/*------------------------------------------------------------------
-- addElement
------------------------------------------------------------------*/
  public void addElement(Data data) {
    dataVector.addElement(data);
  }

/*------------------------------------------------------------------
-- remove
------------------------------------------------------------------*/
  public Data remove(int index) {
    // Later rows shift down by one; an index outside the range makes Vector throw
    // ArrayIndexOutOfBoundsException.
    return ((Data) dataVector.remove(index));
  }

/*------------------------------------------------------------------
-- remove
------------------------------------------------------------------*/
  public boolean remove(Data data) {
    // Removes only the first row equal to data by Data.equals and reports whether one was found.
    return (dataVector.remove(data));
  }

/*------------------------------------------------------------------
-- remove
------------------------------------------------------------------*/
  public Data remove(String field, String value) {
    Data testData = null;
    String testValue = null;

    // A null value returns null without scanning. Otherwise only the first row whose value matches
    // exactly, with case counted, is removed.
    if (value != null) {
      int vectorSize = this.size();
      for (int i=0;i<vectorSize;i++) {
        testData = this.elementAt(i);
        testValue = testData.getVariableValue(field);
        if (testValue != null && testValue.equals(value)) {
          // Returning at once means the loop never reads past the size that has just shrunk.
          return this.remove(i);
        }
      }
      return null;
    }
    else {
      return null;
    }
  }


  
/*------------------------------------------------------------------
-- put
------------------------------------------------------------------*/
  public void put(Object key, Data data) {
    if (dataHT == null) {
      dataHT = new Hashtable();
    }
    // A repeated key replaces the hashtable entry, but the row is appended to dataVector again.
    dataHT.put(key, data);
    dataVector.addElement(data);
  }


/*------------------------------------------------------------------
-- get
------------------------------------------------------------------*/
  public Data get(Object key) {
    if (dataHT != null) {
      // Sees only rows added through put or parseName.
      return((Data) dataHT.get(key));
    }
    else {
      return null;
    }
  }



/*------------------------------------------------------------------
-- elementAt
------------------------------------------------------------------*/
  public Data elementAt(int index) {
    return((Data) dataVector.elementAt(index));
  }


/*------------------------------------------------------------------
-- size
------------------------------------------------------------------*/
  public int size() {
    return(dataVector.size());
  }


/*------------------------------------------------------------------
-- getStatementVector
------------------------------------------------------------------*/
  public Vector getStatementVector() {
    return(statementVector);
  }


/*------------------------------------------------------------------
-- getDataVector
------------------------------------------------------------------*/
  public Vector getDataVector() {
    // Returns the live vector, so changes made to it change this dataset.
    return(dataVector);
  }

/*------------------------------------------------------------------
-- getDataset
------------------------------------------------------------------*/
  public Dataset getDataset(int index) {
    Dataset dataset = null;
    Data data = null;

    if (dataVector != null) {
      // An index at or past the size returns null instead of throwing; a negative index still
      // throws from elementAt.
      if (dataVector.size() > index) {
        data = (Data) dataVector.elementAt(index); 
        if (data != null) {
          // Passes false, while the ADD_ELEMENTS branch of handleStatement passes true.
          dataset = data.getDataset(false);
        }
      }
    }
    return dataset;
  }

/*------------------------------------------------------------------
-- handleStatement
------------------------------------------------------------------*/
  public void handleStatement(String statement, Database database, int action) {
    handleStatement(null, statement, database, action);
  }

/*------------------------------------------------------------------
-- handleStatement
------------------------------------------------------------------*/
  public void handleStatement(String statement, Database database, int action, int page, int pageLimit) {
    handleStatement(null, statement, database, action, page, pageLimit);
  }

/*------------------------------------------------------------------
-- handleStatement
------------------------------------------------------------------*/
  public void handleStatement(String name, String statement, Database database, int action) {
    // -1 for page and pageLimit means every row is kept.
    handleStatement(name, statement, database, action, -1, -1);
  }


/*------------------------------------------------------------------
-- handleStatement
------------------------------------------------------------------*/
  public void handleStatement(String name, String statement, Database database, int action, int page, int pageLimit) {
    int vectorSize = this.size();
    Data data = null;
    Dataset dataset = null;
    Vector variableVector = null;

    // An empty dataset with ADD_ELEMENTS runs the statement once, unbound, and puts the rows
    // straight into this dataset with paging. An empty dataset with SET_ATTRIBUTES does nothing,
    // since the loop never runs.
    if (vectorSize == 0 && action == ADD_ELEMENTS) {
      //
      //  just fire statement with no variable bindings, e.g. no variables.
      //
      handleAddElements(name, statement, null, database, page, pageLimit);
    }
    else {

      for (int i=0;i<vectorSize;i++) {
        data = (Data) dataVector.elementAt(i);
        variableVector = data.getVariableVector();
  
        if (action == ADD_ELEMENTS) {
          /*
          **  configure the next dataset object
          */
          dataset = data.getDataset(true);
          // Each row's results go into that row's nested dataset, not into this one, and paging is
          // not applied here even when page and pageLimit are given.
          dataset.handleAddElements(name, statement, variableVector, database, -1, -1);
        }
        else if (action == SET_ATTRIBUTES) {
          // Any action value other than the two constants is skipped without notice.
          data.handleSetAttributes(name, statement, variableVector, database);
        }
      }
    }
  }


/*------------------------------------------------------------------
-- handlePreparedStatement
------------------------------------------------------------------*/
  public void handlePreparedStatement(PreparedStatement statement, int action, int page, int pageLimit) throws SQLException {
    ResultSet resultSet = null;
    ResultSetMetaData rsmd = null;

    // SQLExceptions from the query or the row reading reach the caller; the rows it adds get an
    // empty name.
    resultSet = statement.executeQuery();
    if (resultSet == null) {
      return;
    }
    rsmd = resultSet.getMetaData();
    setDataVectorFromResultSet("", resultSet, rsmd, page, pageLimit);
    resultSet.close();
  }
  

/*------------------------------------------------------------------
-- handleAddElements
------------------------------------------------------------------*/
  private void handleAddElements(String name, String statement, Vector variableVector, Database database, int page, int pageLimit) {
    // executeStatement returns an Object that is cast here; a null result means nothing is
    // appended.
    ResultSet resultSet = (ResultSet) database.executeStatement(statement, variableVector);
    if (resultSet == null) {
      return;
    }

    try {
      ResultSetMetaData rsmd = resultSet.getMetaData();
      setDataVectorFromResultSet(name, resultSet, rsmd, page, pageLimit);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    finally {
      try {
        // Closing happens in finally on every path after a non-null result, and a failure to close
        // is ignored.
        resultSet.close();
      }
      catch (Exception e) {
      }
    }
  }

/*------------------------------------------------------------------
-- setDataVectorFromResultSet
------------------------------------------------------------------*/
  private void setDataVectorFromResultSet(String name, ResultSet resultSet, ResultSetMetaData rsmd, int page, int pageLimit) throws SQLException {
  
    Data data = null;
    int i = 0;
    int pageNumber = 0;

    // With page -1 every row is kept and pageLimit is not read.
    if (page == -1) {
      while (resultSet.next()) {
        data = Data.getDataFromResultSet(name, resultSet, rsmd);
        dataVector.addElement(data);
      }
    }
    else {
      pageNumber = 0;
      i = 0;
      while (resultSet.next()) {
        // Pages are zero-based. With pageLimit 10 and page 1, rows 0–9 belong to page 0 and are
        // skipped, rows 10–19 are added, and row 20 starts page 2. When paging, pageLimit must be
        // positive; with 0, the second row throws ArithmeticException.
        if (i > 0 && i % pageLimit ==0) {
          pageNumber++;
        }
        if (pageNumber == page) {
          data = Data.getDataFromResultSet(name, resultSet, rsmd);
          dataVector.addElement(data);
        }
        else if (pageNumber > page) {
          // Stops reading once past the wanted page, so the rest of the result set is never
          // fetched.
          break;
        }
        i++;
      }
    }
  }



/*------------------------------------------------------------------
-- getDatasetFromResultSet
------------------------------------------------------------------*/
  public static Dataset getDatasetFromResultSet(ResultSet resultSet) {
    // -1 for both page and pageLimit means no paging.
    return(getDatasetFromResultSet(resultSet, /* -1 = NoPaging */-1, -1));
  }


/*------------------------------------------------------------------
-- getDatasetFromResultSet
------------------------------------------------------------------*/
  public static Dataset getDatasetFromResultSet(ResultSet resultSet, int page, 
      int pageLimit) {
    Dataset dataset = null;
    ResultSetMetaData rsmd = null;

    // A null result set gives null rather than an empty Dataset, so callers of
    // executeSelectStatement can tell the two cases apart.
    if (resultSet == null) {
      return null;
    }

    dataset = new Dataset();

    try {
      rsmd = resultSet.getMetaData();
      // The static method may call the private method on the new instance because both belong to
      // this class. The rows get an empty name.
      dataset.setDataVectorFromResultSet("", resultSet, rsmd, page, pageLimit);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    finally {
      try {
        resultSet.close();
      }
      catch (Exception e) {
      }
    }
    // After an exception the partly filled dataset is still returned.
    return dataset;
  }


/*------------------------------------------------------------------
-- executeSelectStatement
------------------------------------------------------------------*/
  public static Dataset executeSelectStatement(Database database, String statement) {
    ResultSet resultSet = database.executeSelectStatement(statement);
    // Gives null when the database returns no result set.
    return(getDatasetFromResultSet(resultSet));
  }


/*------------------------------------------------------------------
-- executeSelectStatement
------------------------------------------------------------------*/
  public static Dataset executeSelectStatement(Database database, PreparedStatement preparedStatement) {
    ResultSet resultSet = database.executeSelectStatement(preparedStatement);
    return(getDatasetFromResultSet(resultSet));
  }

/*------------------------------------------------------------------
-- displayStatementVector
------------------------------------------------------------------*/
  private void displayStatementVector(Vector statementVector) {
    if (statementVector == null) {
      return;
    }

    String statement = null;
    int vectorSize = statementVector.size();
    for (int i=0;i<vectorSize;i++) {
      statement = (String) statementVector.elementAt(i);
      System.out.println("statement: " + statement);
    }
  } 
  
/*------------------------------------------------------------------
-- getMatchingData
------------------------------------------------------------------*/
  public static Data getMatchingData(String name) {
    System.out.println("Getting data from hashtable: '" +  name + "'");
    // The name is upper-cased to match the keys stored by parseName, so it can find Data created
    // by any instance.
    return((Data) staticDataHT.get(name.toUpperCase()));
  }


  
/*------------------------------------------------------------------
-- getSortedIndex
------------------------------------------------------------------*/
  public int getSortedIndex(Data data, String variableName) {
    return(getSortedIndex(data, variableName, true));
  }



/*------------------------------------------------------------------
-- getSortedIndex
------------------------------------------------------------------*/
  public int getSortedIndex(Data data, String variableName, boolean ignoreCase) {
    int index = 0;
    Data compareData = null;
    int vectorSize = this.size();
    String compareKey;

    // Returns where data should be inserted to keep ascending order: the first index whose value
    // is greater than data's value. With values "a","c","c","e" and key "c" it returns 3, so equal
    // values stay in arrival order. A null key gives 0.
    String key = data.getVariableValue(variableName);
    if (key == null) {
      return index;
    }

    // Rows whose value is null never stop the scan; when no value is greater, the result equals
    // size().
    for (index=0;index<vectorSize;index++) {
      compareData = this.elementAt(index);
      compareKey = compareData.getVariableValue(variableName);

      if (ignoreCase) {
        if (compareKey != null && key.compareToIgnoreCase(compareKey) < 0) {
          break;
        }
      }
      else {
        if (compareKey != null && key.compareTo(compareKey) < 0) {
          break;
        }
      }
    }

    return index;
  }


/*------------------------------------------------------------------
-- copy
------------------------------------------------------------------*/
  public Dataset copy() {
    Dataset dataset = new Dataset();

    // Only the rows are deep-copied through Data.copy; dataHT and statementVector are not carried
    // over, so get on the copy returns null.
    dataset.dataVector = this.copyDataVector(this.dataVector);
    return dataset;
  }

/*------------------------------------------------------------------
-- copyDataVector
------------------------------------------------------------------*/
  private Vector copyDataVector(Vector dataVector) {
    Data data = null;
    Data newData = null;

    Vector outputVector = new Vector();
    int vectorSize = dataVector.size();
    for (int i=0;i<vectorSize;i++) {
      data = (Data) dataVector.elementAt(i);
      newData = data.copy();
      outputVector.addElement(newData);
    }
    return outputVector;
  }


/*------------------------------------------------------------------
-- sort
------------------------------------------------------------------*/
  public Dataset sort(String field) {
    Dataset sortedDataset = null;
    Compare compare = new Compare(true, field);
    // Sorts a copy, so this dataset keeps its order; Collections.sort is stable, so rows that
    // compare equal keep their relative order.
    sortedDataset = this.copy();
    Collections.sort(sortedDataset.dataVector,compare);
    return (sortedDataset);
  }

/*------------------------------------------------------------------
-- appendDataset -- appends a 'Dataset' to 'this' object
------------------------------------------------------------------*/
  public Dataset appendDataset(Dataset dataset) {
  	// A null argument leaves this dataset unchanged. The same Data objects are appended, not
  	// copies, and the size is read once, so appending a dataset to itself duplicates each row
  	// exactly once.
  	if (dataset != null) { 
  	  Data data = null;
      int vectorSize = dataset.size();
      for (int i=0;i<vectorSize;i++) {
        data = dataset.elementAt(i);
        this.addElement(data);
      }
    }
    return (this);
  }

/*------------------------------------------------------------------
-- getDataIndex
------------------------------------------------------------------*/
  public int getDataIndex(Data data) {
    Data testData = null;
    int vectorSize = this.size();
    for (int i=0;i<vectorSize;i++) {
      testData = this.elementAt(i);
      // Compares by identity with ==, so a copied row whose contents are equal is not found.
      if (data == testData) {
        return i;
      }
    }
    return -1;
  }

/*------------------------------------------------------------------
-- getDataIndex
------------------------------------------------------------------*/
  public int getDataIndex(Data data, String fieldName) {
    Data testData = null;
    String testValue = null;

    // Returns -1 when data has no value for the field or no row matches; otherwise the first
    // exact, case-sensitive match.
    String value = data.getVariableValue(fieldName);
    if (value != null) {
      int vectorSize = this.size();
      for (int i=0;i<vectorSize;i++) {
        testData = this.elementAt(i);
        testValue = testData.getVariableValue(fieldName);
        if (testValue != null && testValue.equals(value)) {
          return i;
        }
      }
      return -1;
    }
    else {
      return -1;
    }
  }


/*------------------------------------------------------------------
-- getDataFromVariable
------------------------------------------------------------------*/
  public Data getDataFromVariable(Variable variable) {
    // Looks up by the variable's name and value fields.
    return(this.getDataFromVariable(variable.name, variable.value));
  }


/*------------------------------------------------------------------
-- getDataFromVariable
------------------------------------------------------------------*/
  public Data getDataFromVariable(String fieldName, String value) {
    Data data = null;
    String testValue = null;

    // Returns the first row whose value equals value exactly, or null for a null value or no
    // match.
    if (value != null) {
      int vectorSize = this.size();
      for (int i=0;i<vectorSize;i++) {
        data = this.elementAt(i);
        testValue = data.getVariableValue(fieldName);
        if (testValue != null && testValue.equals(value)) {
          return data;
        }
      }
      return null;
    }
    else {
      return null;
    }
  }

/*------------------------------------------------------------------
-- getIndexFromVariable
------------------------------------------------------------------*/
  public int getIndexFromVariable(Variable variable ) {
    return(this.getIndexFromVariable(variable.name, variable.value));
  }

/*------------------------------------------------------------------
-- getIndexFromVariable
------------------------------------------------------------------*/
  public int getIndexFromVariable(String fieldName, String value) {
    Data data = null;
    String testValue = null;

    // Same match rule as getDataFromVariable, but gives the position, with -1 standing in for
    // null.
    if (value != null) {
      int vectorSize = this.size();
      for (int i=0;i<vectorSize;i++) {
        data = this.elementAt(i);
        testValue = data.getVariableValue(fieldName);
        if (testValue != null && testValue.equals(value)) {
          return i;
        }
      }
      return -1;
    }
    else {
      return -1;
    }
  }


/*------------------------------------------------------------------
-- setVariableValue
------------------------------------------------------------------*/

  public void setVariableValue(String variableName, String value) {
    Data data = null;
    int vectorSize = dataVector.size();
    for (int i=0;i<vectorSize;i++) {
      data = (Data) dataVector.elementAt(i);
      // Writes the same value into every row.
      data.setVariableValue(variableName, value, true);
    }
	}

/*------------------------------------------------------------------
-- countFieldMatches
------------------------------------------------------------------*/
  public int countFieldMatches(Data data, String fieldName) {
    int count = 0;
    Data testData = null;
    String testValue = null;

    // Counts the matching rows, including data itself if it is one of them; a null value gives 0.
    String value = data.getVariableValue(fieldName);
    if (value != null) {
      int vectorSize = this.size();
      for (int i=0;i<vectorSize;i++) {
        testData = this.elementAt(i);
        testValue = testData.getVariableValue(fieldName);
        if (testValue != null && testValue.equals(value)) {
          count++;
        }
      }
      return count;
    }
    else {
      return count;
    }
  }

/*------------------------------------------------------------------
-- clear
------------------------------------------------------------------*/
  public void clear() {
    // Leaves statementVector, activeData and the shared static table as they are.
    if (dataVector != null) {
      dataVector.clear();
    }
    if (dataHT != null) {
      dataHT.clear();
    }
  }


/*------------------------------------------------------------------
-- hashDataset
------------------------------------------------------------------*/
  public Hashtable hashDataset(String fieldName) {
    Data data = null;
    String value = null;
    int vectorSize = this.size();
    Hashtable hashtable = new Hashtable();
    for (int i=0;i<vectorSize;i++) {
      data = this.elementAt(i);
      value = data.getVariableValue(fieldName);
      if (value != null) {
        // Rows without the field are left out, and a later row with the same value replaces an
        // earlier one.
        hashtable.put(value, data);
      }
    }
    return hashtable;
  }


/*------------------------------------------------------------------
-- hashDataset
------------------------------------------------------------------*/
  public Hashtable hashDataset(String fieldName1, String fieldName2) {
    Data data = null;
    String value1 = null;
    String value2 = null;
    int vectorSize = this.size();
    Hashtable hashtable = new Hashtable();
    for (int i=0;i<vectorSize;i++) {
      data = this.elementAt(i);
      value1 = data.getVariableValue(fieldName1);
      value2 = data.getVariableValue(fieldName2);
      // Null values become the text "null" in the key, so a row with "A" and no second value is
      // stored under "A|null" instead of being skipped.
      hashtable.put(value1 + "|" + value2, data);
    }
    return hashtable;
  }


/*------------------------------------------------------------------
-- hashDataset
------------------------------------------------------------------*/
  public Hashtable hashDataset(String fieldName1, String fieldName2, String fieldName3) {
    Data data = null;
    String value1 = null;
    String value2 = null;
    String value3 = null;
    int vectorSize = this.size();
    Hashtable hashtable = new Hashtable();
    for (int i=0;i<vectorSize;i++) {
      data = this.elementAt(i);
      value1 = data.getVariableValue(fieldName1);
      value2 = data.getVariableValue(fieldName2);
      value3 = data.getVariableValue(fieldName3);
      // Keys are built as value1|value2|value3, for example "x|y|z"; a later row with the same
      // three values replaces the earlier one.
      hashtable.put(value1 + "|" + value2 + "|" + value3, data);
    }
    return hashtable;
  }


}
