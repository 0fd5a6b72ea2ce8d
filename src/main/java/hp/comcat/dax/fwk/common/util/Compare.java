/*
 * Orders Data objects field by field, following the list of variable names given at construction.
 * Each named field is compared in turn and the first non-zero result decides; fields missing on
 * either side are skipped, and if all compare equal the result is 0.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.Comparator;
import java.util.Vector;

public class Compare implements Comparator {

    private Vector sortVector = null;
    private boolean ignoreCase = true;

	public Compare(boolean refIgnoreCase, String sortString) {
		ignoreCase = refIgnoreCase;
		if(sortVector == null) sortVector = new Vector();
		sortVector.addElement(sortString);
	}
	
 	public Compare(boolean refIgnoreCase, Vector list) {
		ignoreCase = refIgnoreCase;
		sortVector = list;
 	}
 	
 	public int compare(Object leftObject, Object rightObject) {
 		// Both arguments must be Data; anything else throws ClassCastException.
 		Data leftData = (Data)leftObject;
 		Data rightData = (Data)rightObject;
 		
   	if(sortVector == null) return 0;
   	return compareData(leftData, rightData, sortVector);
  }
  
  int compareData(Data leftData, Data rightData, Vector refSortVector) {
		int difference = 0;
		String field = null;
		Variable leftVariable = null;
		Variable rightVariable = null;
		
    //sort according to the sort vector, which contain the sortField as string
		int size = refSortVector.size();
		for(int i = 0; i < size; i++) {
	  	field = (String)refSortVector.elementAt(i);
  		leftVariable = leftData.getVariable(field);
  		rightVariable = rightData.getVariable(field);
  		
  		if(leftVariable == null || rightVariable == null) continue;
  		
  		difference = getCompareDifference(leftVariable, rightVariable);
  		if(difference != 0) return difference;
		}
	
  	return 0;
  }
  
	int getCompareDifference(Variable leftVariable, Variable rightVariable) {
		int difference = 0;
  	String leftValue = leftVariable.value;
  	String rightValue = rightVariable.value;
  	
  	if((leftValue != null) && (rightValue != null)) {
			// Only the left variable's datatype is checked. NUMBER values compare as BigDecimal,
			// so "10" sorts after "9" (result 1), whereas string comparison would put "10" first.
			if(leftVariable.datatype == Variable.NUMBER) {
				difference = new java.math.BigDecimal(leftValue).compareTo(new java.math.BigDecimal(rightValue));
			} else {
				if(ignoreCase) {
					difference = leftValue.compareToIgnoreCase(rightValue);
				} else {
					difference = leftValue.compareTo(rightValue);
				}
			}
		} else if((leftValue != null) && (rightValue == null)) {
	  	// A present value sorts before an absent one; two absent values count as equal.
	  	difference = -1;
		} else if((leftValue == null) && (rightValue != null)) {
	  	difference = 1;
		}
		
		return difference;
	}
}
