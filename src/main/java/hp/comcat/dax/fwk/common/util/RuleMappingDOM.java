/*
 * Holds one bean's rule mapping as read from the file. The setters are package-private so that
 * only code in this package, such as RuleMappingXMLParser, can fill it, while readers elsewhere
 * use the public getters. Fields holds one FieldBean per pair of field and rule, in file order.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.ArrayList;

/**
 * The rule mapping of one bean, as RuleMappingXMLParser reads it: the files, their format,
 * the mail sent on rejected rows, and one FieldBean per field and rule.
 */
public class RuleMappingDOM {
	private String beanId;
	private String fileType;
	private String inputFileEncodingType;
	/**
	 * This is 0 until set, and the parser stores the parsed max-no-of-fields here.
	 */
	private int maxNoOfFields;
	/**
	 * The parser reads this value untrimmed, so a whitespace delimiter such as a tab is kept.
	 */
	private String delimiter;
	private String rejectCondition;
	private String message;
	private String subject;
	/**
	 * The comma list is kept as a single string and is not split here.
	 */
	private String emailId;
	private String inputFileName;
	private String outputFileName;
	private String errorFileName;
	/**
	 * The list starts empty and has no setter, so it is filled only by adding to the list that
	 * getFields returns.
	 */
	private ArrayList fields = new ArrayList();

	public String getBeanId() { return beanId; }
	void setBeanId(String beanId) { this.beanId = beanId; }
	public String getFileType() { return fileType; }
	void setFileType(String fileType) { this.fileType = fileType; }
	public String getInputFileEncodingType() { return inputFileEncodingType; }
	void setInputFileEncodingType(String encoding) { this.inputFileEncodingType = encoding; }
	public int getMaxNoOfFields() { return maxNoOfFields; }
	void setMaxNoOfFields(int maxNoOfFields) { this.maxNoOfFields = maxNoOfFields; }
	public String getDelimiter() { return delimiter; }
	void setDelimiter(String delimiter) { this.delimiter = delimiter; }
	public String getRejectCondition() { return rejectCondition; }
	void setRejectCondition(String rejectCondition) { this.rejectCondition = rejectCondition; }
	public String getMessage() { return message; }
	void setMessage(String message) { this.message = message; }
	public String getSubject() { return subject; }
	void setSubject(String subject) { this.subject = subject; }
	public String getEmailId() { return emailId; }
	void setEmailId(String emailId) { this.emailId = emailId; }
	public String getInputFileName() { return inputFileName; }
	void setInputFileName(String inputFileName) { this.inputFileName = inputFileName; }
	public String getOutputFileName() { return outputFileName; }
	void setOutputFileName(String outputFileName) { this.outputFileName = outputFileName; }
	public String getErrorFileName() { return errorFileName; }
	void setErrorFileName(String errorFileName) { this.errorFileName = errorFileName; }
	/**
	 * This returns the stored list itself and not a copy.
	 */
	public ArrayList getFields() { return fields; }
}
