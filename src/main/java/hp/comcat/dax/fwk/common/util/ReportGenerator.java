package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.FeCTX;
import hp.comcat.dax.fwk.common.ctx.util.FeConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;
import org.dom4j.Document;
import org.dom4j.io.DocumentSource;

/**
 * Builds reports from XML documents with XSL style sheets and mails them.
 */
public class ReportGenerator {

  protected FeConfig  config = null;
  protected Category  log    = null;

  private   static final String COMMA_SEP = ",";

  private   static final String HTML_CONTTYPE = "text/html";
  private   static final String DEF_FROM_ADDR = "reports@sender.example";

  /**
   * Constructor for your ReportGenerator helper.
   */
  protected ReportGenerator() {
    FeCTX ctx = FeCTX.getFeCTX();
    config    = ctx.getFeConfig();
    log       = ctx.getLog();
  }

  /**
   * Transforms the source document with the style sheet into a string.
   * @param source
   * @param styleSheet
   * @throws TransformerException
   */
  protected String createReportBodyPart(Document source,
                                        File styleSheet) throws TransformerException {
    TransformerFactory   factory     = TransformerFactory.newInstance();
    Transformer          transformer = factory.newTransformer(new StreamSource(styleSheet));    
    StringWriter         out         = new StringWriter();
    PrintWriter          p_out       = new PrintWriter(out);
    transformer.transform(new DocumentSource(source), new StreamResult(out));
    p_out.close();
    String message = out.toString();
    return message;
  }

  protected boolean createReportFile(Document source,
                                     File styleSheet,
                                     String sFileName) throws TransformerException { 
    TransformerFactory   factory     = TransformerFactory.newInstance();
    Transformer          transformer = factory.newTransformer(new StreamSource(styleSheet));
    File                 fOutFile    = new File(sFileName);
    transformer.transform(new DocumentSource(source), new StreamResult(fOutFile));
    System.out.println("file is generated " + sFileName);    
    return true;
  }
  
  /**
   * Report mailing helper.
   * @param sFrom from address
   * @param sTo to address
   * @param sSubject e-mail Subject
   * @param sBodyContent the content ( it can be a html or big plain text )
   * @param atchFiles files to attach
   * @param bIsHtml whether the content is html
   * @return status
   */
  
  public boolean sendReportByMail(String sFrom,
                                  String sTo,
                                  String sSubject,
                                  String  sBodyContent,
                                  Vector  atchFiles,
                                  boolean bIsHtml) {
      sFrom = sFrom == null ? DEF_FROM_ADDR : sFrom;
      
      MessageSender ms = new MessageSender();
      ms.setTextMessage(sBodyContent);
      ms.setMessageFrom(sFrom);
      ms.setMessageTo(sTo);
      ms.setMessageSubject(sSubject);
      if (atchFiles != null && atchFiles.size() > 0)
      	ms.addAttachments(atchFiles);
      if (bIsHtml)
        ms.setContentType(HTML_CONTTYPE);
      
      try {
          ms.send();
          return true;
      } catch(Exception exception) {
  			exception.printStackTrace();
  			log.error("exception....");
        System.out.println("Fail to send out the email ");
   		  return false;
      }
        
  }

  public static void main(String[] arg) {
  }

  /**
   * To be overwritten in a subclass. This default implementation just returns the config dir
   */
  public String getConfigPath()
  { return config.getConfigDir();
  }



 }
