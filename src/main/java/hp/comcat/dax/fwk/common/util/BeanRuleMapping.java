package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.util.ArrayList;
import java.util.Properties;

/** 
 * 
 * BeanRuleMapping will have relations of field name's to respective
 * Validations methods, fieldType, output and error file names,etc. 
 *
 */
public class BeanRuleMapping implements ValidatorConstants {

	//Give unique name for each bean validation specialized for each service class
	private String m_beanId=null; 
	
	//Gives the input file name parsing using handler
	private FileHandler m_inputFileHandle=null;
	
	//This gives whether file is CSV or TAB delimiter type
	private String m_inputFileType=null;
	
	//This gives the fileEncodingType
	private String m_inputFileEncodingType=null;
	
	// Gives the maximum number of tokens for each field
	private int m_maxNoOfFields=0;
		
	//Gives the input file parsing to output file handler
	private FileHandler m_outputFileHandle=null;
		
	//Gives the input file parsing to error file handler
	private FileHandler m_errorFileHandle=null;	
		
	//Gives the Delimiters
	private String m_delimter=null;
	
	//Gives the reject-condition for a file
	private String m_rejectCondition=null;
	
	/**
	 * Message text for the validation result
	 */
	private String m_message=null;
	/**
	 * Subject to mail , best of default it will be one liner
	 */
	private String m_subject=null;
	
	//Email Id's of user
	private String m_emailId=null;
	
	//Input File Name
	private String m_inputFileName=null;
	
	//Error File Name
	private String m_errorFileName=null;
	
	/**
	 * Collection of validation objects,
	 * one per configured field. 
	 */
	public ArrayList    m_fieldsValidation=null;  
	
	/**
	 * Note: m_prop arg have will have all appropriate values of field validations 
	 * as key-value pairs , here key will be FieldBean names , values will be those 
	 * of validations values for field and its error messages(if any).
	 */
	private Properties m_prop=null;	
	
	public void setProperties(Properties p_prop){
		m_prop=p_prop;
	}
	/**
	 * Constructor: 
	 * @param p_ruleMappingDOM
	 */
	public BeanRuleMapping(RuleMappingDOM p_ruleMappingDOM) throws FatalValidationException{
		// All initialization happens here; any failure throws, so no partly built mapping is
		// returned.
		initialize(p_ruleMappingDOM);		
	}
	
	
	//Methods For getting the member Variables of within Object
    
    public  String  getDelimter(){
    	return m_delimter;
    }
    
    public   FileHandler getInputFileHandler(){
    	return m_inputFileHandle;
    }
	
	public  int  getMaxNoOfFields(){
		return m_maxNoOfFields;
	}
	
	public  FileHandler  getErrorFileHandler(){
		return m_errorFileHandle;
	}
	
	public String getBeanId(){
		return m_beanId;
	}
	
	public FileHandler getOutputFileHandler(){
		return m_outputFileHandle;
	}
	
	public String getEmailId(){
		return m_emailId; 
	}
	
	public String getRejectCondition(){
		return m_rejectCondition;
	}
	
	/**
	 * Returns the live list, which is also reachable as the public field.
	 */
	public ArrayList  getFieldsValidations(){
		return m_fieldsValidation;
	}
	
	public String getInputFileType(){
		return m_inputFileType;
	}
	
	public String getInputFileName(){
		return m_inputFileName;
	}
	
	public String getErrorFileName(){
		return m_errorFileName;
	}
	
	public void setMessage(String p_message){
		 m_message=p_message;	
	}
	
	public String getMessage(){
		return m_message;
	}
	
	/**
	 * 
	 * @param p_subject A one liner message
	 */
	public void setSubject(String p_subject){
		m_subject=p_subject;	
	}
	
	/**
	 * 
	 * @return A one liner message
	 */
	public String getSubject(){
		return m_subject;
	}
	
	public String getInputFileEncodingType(){
		return m_inputFileEncodingType;
	}
	
	/**
	 * Main Intialization of all member variables
	 * @param p_ruleMappingDOM
	 * @throws FatalValidationException
	 */
	private void initialize(RuleMappingDOM p_ruleMappingDOM)throws FatalValidationException{
	
		// Member variables go first so m_beanId is set before setFieldRuleObject puts it in its
		// error message.
		setMemberVariables(p_ruleMappingDOM);
		// File handlers are created before the validators; if a handler fails, no validators are
		// built.
		setFileHandlers(p_ruleMappingDOM);
		setFieldRuleObject(p_ruleMappingDOM);		
	}
	
	/**
	 * Set the member variables from associated RuleMappingDOM 
	 * @param p_ruleMappingDOM
	 */
	private void setMemberVariables(RuleMappingDOM p_ruleMappingDOM){
		
		m_beanId= p_ruleMappingDOM.getBeanId();
		m_inputFileType=p_ruleMappingDOM.getFileType();
		m_inputFileEncodingType=p_ruleMappingDOM.getInputFileEncodingType();
		m_maxNoOfFields=p_ruleMappingDOM.getMaxNoOfFields();
		m_delimter=p_ruleMappingDOM.getDelimiter();
		m_rejectCondition=p_ruleMappingDOM.getRejectCondition();
		m_message=p_ruleMappingDOM.getMessage();
		m_subject= p_ruleMappingDOM.getSubject();
		m_emailId= p_ruleMappingDOM.getEmailId();
		m_inputFileName=p_ruleMappingDOM.getInputFileName();
		m_errorFileName=p_ruleMappingDOM.getErrorFileName();
 		
	}
	
	/**
	 * Creats the input, output and error file handles for reading and writebing
	 * respective files
	 * @param p_ruleMappingDOM
	 * @throws FatalValidationException
	 */
	private void setFileHandlers(RuleMappingDOM p_ruleMappingDOM)throws FatalValidationException{
		
		// Names are taken from the DOM, not from the fields; the output file name is not kept in
		// this object.
		m_inputFileHandle=new FileHandler(p_ruleMappingDOM.getInputFileName(),READ);		
		m_errorFileHandle = new FileHandler(p_ruleMappingDOM.getErrorFileName(),WRITE);
		m_outputFileHandle=new FileHandler(p_ruleMappingDOM.getOutputFileName(),WRITE);
		
	}
	
	/**
	 * Creates the all validiation classes as per the configured fields
	 * @param p_ruleMappingDOM
	 */
	private void setFieldRuleObject(RuleMappingDOM p_ruleMappingDOM) throws FatalValidationException{
		
		// Any exception inside, including a null fields list or an entry that is not a FieldBean,
		// reaches callers as FatalValidationException naming the bean id.
		try{
			//The factory creates the appropriate validation object for each field
			RuleObjectFactory valBeanFactory=new RuleObjectFactory();
			
			//Each FieldBean object will represents field name and its validations. 
			ArrayList fieldsArray=p_ruleMappingDOM.getFields();
			int noOfRules=fieldsArray.size();		
			// Sized to the field count; validator i belongs to the DOM field at index i.
			m_fieldsValidation=new ArrayList(noOfRules);
			RuleValidationInterface valBeanIntf=null;
			        
			for(int i=0;i<noOfRules;i++){
				// The cast throws ClassCastException for a non-FieldBean entry, which the catch
				// below wraps.
				valBeanIntf=valBeanFactory.getValidateBean((FieldBean)fieldsArray.get(i));
                m_fieldsValidation.add(valBeanIntf);
			}		
        }catch(Exception e){ 
			// a field whose validations can't be built stops the validation
			throw new FatalValidationException("FATAL: Failed to build the validations of " + m_beanId, e);
		}      
	}	
}
