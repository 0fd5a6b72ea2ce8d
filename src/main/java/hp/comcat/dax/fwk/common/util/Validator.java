package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.EOFException;
import hp.comcat.dax.fwk.common.error.FatalValidationException;
import hp.comcat.dax.fwk.common.notification.EmailAction;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 *Main class of Validation framework. It controls the entire framework, initialises
 *the rule mapping bean, handles all input and output file operations using FileHandler.
 * This class iterates over each record of input file, validates it using RuleBean and
 *writes the valid record in output file and nonvalid records in error file with appropriate
 *error message.
 *Also, it manages the success and failure of the process.
 * 
 */

public class Validator implements ValidatorConstants {

	private LogHandler m_logger = null;

	private BeanRuleMapping m_beanRuleMapping = null;

	private FileHandler m_inputFile = null;

	private FileHandler m_outputFile = null;

	private FileHandler m_errorFile = null;

	private FileParserInterface m_fileParser = null;
    
    private String m_beanId;
    
    private Properties m_prop = new Properties();
	
	

	/**
	 * Constructor.
	 * Calls initialise method with beanid
	 * @param p_beanId id of the bean
	 * @throws FatalValidationException
	 */
	public Validator(String p_beanId) throws FatalValidationException {
 		intialize(p_beanId);
	}


	public static void main(String[] args) {
		Validator validator = null;
		try {
			validator = new Validator(args[0]);
			validator.processValidation();
		} 
        catch (FatalValidationException fve) {
            System.out.println(fve.getMessage());
            if(fve.getException() != null) {
			   fve.getException().printStackTrace();
            }
		}
        catch (Exception e) {
            e.printStackTrace();            
		}
	}
	
	
	/**
	 * Reads rows until the parser signals EOFException, sending each row to the output or error
	 * file. At the end it closes the files, emails if any error lines were written, then renames
	 * the files. The logger is closed in every case, so an instance runs this only once with
	 * logging.
	 */
	public void processValidation() throws FatalValidationException, Exception {
        m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Processing **STARTED** for *" + m_beanId + "* -----------");
		try {
            
			TextFileParser textFileParser = null;
			if (ValidatorConstants.INPUTFILETYPE_TEXT.equals(
				m_beanRuleMapping.getInputFileType())) {
				textFileParser =
					new TextFileParser(
						m_beanRuleMapping.getInputFileHandler(),
						m_beanRuleMapping.getDelimter(),
						m_beanRuleMapping.getMaxNoOfFields());
			}
       
			String[] currentFields = null;
			String currentRow = null;
			int currentRowNo = 0;
			String temp = null;

			while (true) {
                // Reset every pass so the catch handler below never reports the previous row's
                // text or number.
                currentRow = null;
                currentFields = null;
                currentRowNo = 0;
                
				try {
                    currentRow = textFileParser.getNextRow();    
					currentFields =
						textFileParser.createFieldsArray(currentRow);
					currentRowNo = textFileParser.getCurrentRowNo();
					validateBean(currentRowNo, currentRow, currentFields);		
				}
				catch (ArrayIndexOutOfBoundsException e) {
					// currentRowNo was reset to 0, so the row number is read again from the parser
					// here.
					currentRowNo = textFileParser.getCurrentRowNo();

					temp =
						MessageFormat.format(
							PropertyReader.getProperty(ERROR_MESSAGEID_NOOFFIELDSUNEQUAL),
							new Object[] {
								String.valueOf(currentRowNo),
								String.valueOf(m_beanRuleMapping.getMaxNoOfFields())});
					// Same two-line layout as validateBean: message line first, then the raw row.
					m_errorFile.writeLine(temp);
					m_errorFile.writeLine(currentRow);
				}

				catch (EOFException e) {
                    // The files must be closed before renameFiles moves them and before the error
                    // file is inspected below.
                    try {
                         m_inputFile.closeFile();
                         m_outputFile.closeFile();
                         m_errorFile.closeFile();                	
                    }
                    catch (IOException e1) {
                    	 throw new FatalValidationException("FATAL: IOException while closing either of input, output or error file", e1); 
                    }
                    
                    // A non-zero count means at least one line reached the error file, i.e. at
                    // least one row failed.
                    if (m_errorFile.getCurrentRow() != 0) {
                    	m_logger.log(Calendar.getInstance().getTime().toString() + ">*" + m_beanId + "*All records not valid. Sent email-----------");
                    	EmailAction.processEmail(m_beanRuleMapping);               	
					}
                    else {
                        m_logger.log(Calendar.getInstance().getTime().toString() + ">*" + m_beanId + "*All records are valid.-----------");	
                    }
                    m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Processing **COMPLETED SUCCESSFULLY** for *" + m_beanId + "* -----------");
                    // A rename failure throws here, after COMPLETED was logged, so the log then
                    // also shows FAILED.
                    renameFiles();
					break;
				}
			}			
		}
        catch (FatalValidationException e ) {
            m_logger.log(e.getMessage());
            if(e.getException() != null) {
               m_logger.log(e.getException());            
            }            
			m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Processing **FAILED** for *" + m_beanId + "* -----------");
			throw e;
        }
		catch (Exception e) {
			m_logger.log(e);
			throw e;
		}
        finally {
			m_logger.close();
		}
	}


	/**
	 * Initialises this instance
	 * Gets the logHandler and initialises it with log file name passed to each
	 * application, generates the BeanRuleMapping, sets the member variables important to this
	 * class or to child classes
	 * 
	 * @param p_beanId
	 * @throws FatalValidationException, all FatalValidationExceptions occuring during this method
	 */
	private void intialize(String p_beanId) throws FatalValidationException {
        m_beanId = p_beanId;
		
		//initialise logger
		try {
			// Must run first, because the catch block below logs through m_logger.
			getLogHandler(); 
			
            m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Initialisation **STARTED** for *" + p_beanId + "* -----------");  
			
            //generate the mapping bean
			generateRuleMappingBean(p_beanId);
			// Reads m_beanRuleMapping, so it has to follow generateRuleMappingBean.
			setMemberVariables();
            
            m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Initialisation **COMPLETED** for *" + p_beanId + "* -----------");  
			m_logger.flush();
		}
        catch (FatalValidationException e) {
            m_logger.log(e.getMessage());
            if(e.getException() != null) {
               m_logger.log(e.getException());            
            }
            m_logger.log(Calendar.getInstance().getTime().toString() + ">--------Validation Initialisation **FAILED** for *" + m_beanId + "* -----------");            
            m_logger.close();
            throw e;      
        }
	}


	/**
	 * Gets the LogHandler for the current execution
	 *
	 */
	private void getLogHandler() throws FatalValidationException {
		String logFileName = PropertyReader.getProperty(PROPERTYNAME_LOGGILENAME);		
		m_logger = LogHandler.getLogger(logFileName);
	}


	/**
	 * Generates the Rule Mapping Bean for the given bean id
	 *
	 */
	private void generateRuleMappingBean(String p_beanId) throws FatalValidationException {

	  if(p_beanId == null) { throw new FatalValidationException ("FATAL: Bean Id missing. It has to be passed at command line"); }
	  RuleMappingXMLParser ruleMappingXMLParser = new RuleMappingXMLParser(p_beanId);
	  RuleMappingDOM ruleMappingDOM = ruleMappingXMLParser.parseFile();
	  
	  // The parsed mapping must describe the requested bean; a mismatch means the wrong rule
	  // mapping file was loaded.
	  if(!p_beanId.equals(ruleMappingDOM.getBeanId())) { throw new FatalValidationException ("FATAL: Bean Id passsed and the Bean id in RuleMapping.XML mismatch. Check the command line rulemappingpath system parameter value"); }

	  m_beanRuleMapping = new BeanRuleMapping(ruleMappingDOM);

	}


	/**
	 * Sets the member variables of Validator.class
	 *
	 */
	private void setMemberVariables() {
		m_inputFile = m_beanRuleMapping.getInputFileHandler();
		m_errorFile = m_beanRuleMapping.getErrorFileHandler();
		m_outputFile = m_beanRuleMapping.getOutputFileHandler();

	}


	/**
	 * Validates the bean and writes in output file if valid, in error file if not valid
	 * 
	 * @param p_rowNum - Number of record
	 * @param p_currentRow - actual row string from file
	 * @param p_currentFields - processed record
	 */
	private void validateBean(int p_rowNum, String p_currentRow, String[] p_currentFields)
		throws FatalValidationException {

		StringBuffer errorMessage = null;
		boolean errorFlag = false;

		try {
			RuleValidationInterface rule = null;
			// Every rule runs, even after one fails, so that all messages for the row are
			// collected. For example, row 7 failing rules A and B gives "7>>msgA msgB".
			for (int i = 0;
				i < m_beanRuleMapping.m_fieldsValidation.size();
				i++) {
				rule = (RuleValidationInterface) m_beanRuleMapping.m_fieldsValidation.get(i);
				if (!rule.isValid(p_currentFields)) {
					errorFlag = true;
					if (errorMessage == null) {

						errorMessage =
							new StringBuffer(p_rowNum + "")
								.append(">>")
								.append(rule.errorMessage());
					}
					else {
						errorMessage = errorMessage.append(" ").append(rule.errorMessage());
					}
				}
				
			}

			// A failing row puts two lines in the error file: the message, then the raw row
			// unchanged.
			if (errorFlag) {
				m_errorFile.writeLine(errorMessage.toString());
				m_errorFile.writeLine(p_currentRow);
			}
			//No error is found, write to output file
			else {
				m_outputFile.writeLine(p_currentRow);
			}
		}
		catch (IOException e) {
			throw new FatalValidationException(
				"FATAL: Cannot write to error or output file. Check error and output file",
				e);
		}
	}
	
	
	
	private void renameFiles() throws FatalValidationException {
		// The input is moved aside with a ".validated.<current millis>" suffix, for example
		// "data.txt.validated.<millis>", which frees its original name.
		File f = new File(m_beanRuleMapping.getInputFileName());
		if (!f.renameTo(new File(m_beanRuleMapping.getInputFileName() +	".validated." +  Calendar.getInstance().getTime().getTime()))) {
			throw new FatalValidationException ("Failed to rename " + m_beanRuleMapping.getInputFileName() + " to " 
					 + m_beanRuleMapping.getInputFileName() +	".validated." +  Calendar.getInstance().getTime().getTime());
		}
        
        // The output file, which holds only valid rows, then takes over the input file's original
        // name. This step must come after the input has been moved.
        f = new File(m_beanRuleMapping.getOutputFileHandler().getFileName());
		if (!f.renameTo(new File(m_beanRuleMapping.getInputFileName()))) {
				throw new FatalValidationException ("Failed to rename " + m_beanRuleMapping.getOutputFileHandler().getFileName() 
                + " to " + m_beanRuleMapping.getInputFileName());

		}
	}
}
