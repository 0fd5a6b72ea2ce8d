/*
 * Reads, writes and transforms dom4j XML documents, wrapping each failure in CoronaException. The
 * output overloads differ in target (OutputStream or Writer), in pretty or compact layout, and in
 * whether an encoding is set; each flushes but does not close the target, so the caller owns it.
 * The input overloads parse with a SAXReader whose external entity resolution is turned off.
 * transform runs an XSLT stylesheet through JAXP with a dom4j source and result, so a dom4j
 * Document goes in and another comes out.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.CoronaException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XMLIOTool {

  /**
   * Dump document to Stream
   */
  public static void output(Node node, OutputStream out) throws CoronaException {
    try {
      OutputFormat format = OutputFormat.createPrettyPrint();
      // Keeps the XML declaration and its encoding attribute in the output; createPrettyPrint adds
      // indentation and line breaks.
      format.setOmitEncoding(false);
      format.setSuppressDeclaration(false);
      XMLWriter writer = new XMLWriter(out, format);
      writer.write( node );
      writer.flush(); 
    }
    catch (Exception e) {
      // Any failure, including an IOException from the stream, reaches the caller only as a
      // CoronaException wrapping the cause.
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Dump document to Stream
   */
  public static void output(Node node, OutputStream out, String enc) throws CoronaException {
    try {
      OutputFormat format = OutputFormat.createPrettyPrint();
      // With an OutputStream, enc both encodes the bytes and is named in the declaration, so the
      // two agree.
      format.setEncoding(enc);
      format.setOmitEncoding(false);
      format.setSuppressDeclaration(false);
      XMLWriter writer = new XMLWriter(out, format);
      writer.write( node );
      writer.flush();
    }
    catch (Exception e) {
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Write doc to Writer
   */
  public static void output(Node node, Writer writer) throws CoronaException {
    try {
      // No encoding is set here: the Writer decides the actual characters, and the declaration
      // names the format's default encoding.
      OutputFormat format = OutputFormat.createPrettyPrint();
      XMLWriter xmlwriter = new XMLWriter(writer, format);
      xmlwriter.write(node);
      xmlwriter.flush();
    }
    catch (Exception e) {
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Write doc to Writer
   */
  public static void output(Node node, Writer writer, String enc) throws CoronaException {
    try {
      OutputFormat format = OutputFormat.createPrettyPrint();
      // With a Writer, enc only changes the encoding named in the declaration, not what the Writer
      // produces, so it needs to match the Writer's own encoding.
      format.setEncoding(enc);
      format.setOmitEncoding(false);
      format.setSuppressDeclaration(false);
      XMLWriter xmlwriter = new XMLWriter(writer, format);
      xmlwriter.write(node);
      xmlwriter.flush();
    }
    catch (Exception e) {
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Write doc to Writer
   */
  public static void output(Node node, Writer writer, boolean singleLine) throws CoronaException {
    try {
      OutputFormat format = null;
      // Compact format writes without added indentation or line breaks; this overload leaves the
      // declaration settings at the format defaults.
      if (singleLine) {
        format = OutputFormat.createCompactFormat();
      }
      else {
        format = OutputFormat.createPrettyPrint();
      }
      XMLWriter xmlwriter = new XMLWriter(writer, format);
      xmlwriter.write(node);
      xmlwriter.flush();
    }
    catch (Exception e) {
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Dump document to Stream
   */
  public static void output(Node node, OutputStream out, boolean singleLine) throws CoronaException {
    try {
      OutputFormat format = null;
      // Same layout choice as the Writer overload, but the bytes are encoded with the format's
      // default encoding.
      if (singleLine) {
        format = OutputFormat.createCompactFormat();
      }
      else {
        format = OutputFormat.createPrettyPrint();
      }
      XMLWriter writer = new XMLWriter(out, format);
      writer.write( node );
      writer.flush();
    }
    catch (Exception e) {
      throw new CoronaException(e);
    }
  } // output()

  /**
   * Read xml from file
   */
  public static Document input(File file) throws CoronaException {

    Document doc;
    try (InputStream in = new BufferedInputStream(new FileInputStream(file))) { //load XML from the bytes: the parser honours the declared encoding
        SAXReader saxReader = new SAXReader();
        // do not resolve external entities
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Malformed XML or an unreadable file throws here; the stack trace is printed before
        // wrapping, and try-with-resources closes the file stream either way.
        doc = saxReader.read(in);
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new CoronaException(e);
    }

    return doc;
  } // input()

  /**
   * Read xml from stream
   */
  public static Document input(InputStream is) throws CoronaException {

    Document doc;
    try { //load XML from stream
        SAXReader saxReader = new SAXReader();
        // do not resolve external entities
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Unlike the File overload, this does not close the stream; the caller keeps ownership of
        // it.
        doc = saxReader.read(is);
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new CoronaException(e);
    }

    return doc;
  } // input()

  /**
   * Transform the current document to anther by XSL
   * @param document the original document need transform to another
   * @param transformFile the xsl file
   * @return the transformed document
   * @throws CoronaException
   */
  public static Document transform(Document document, File transformFile) throws CoronaException {
    try {
      // Here, we use the xsl as the input source
      TransformerFactory factory = TransformerFactory.newInstance();
      // A new factory and Transformer are built on each call, so the stylesheet is compiled every
      // time and no Transformer is shared between calls.
      Transformer tran = factory.newTransformer(
          new StreamSource(transformFile)
      );
      // Here, we use the xml as the input source
      DocumentSource source = new DocumentSource(document);
      System.out.println("build document source.");
      // DocumentResult collects the transformer's output as a dom4j Document, so the result needs
      // no second parse.
      DocumentResult result = new DocumentResult();
      System.out.println("transforming");
      tran.transform(source, result);
      Document transformedDoc = result.getDocument();
      return transformedDoc;
    }
    catch (Exception e) {
      System.out.println("Fail to output xml node. The error message is "
          + e.toString());
      e.printStackTrace(); 
      throw new CoronaException(e);
    }
  } 

  public static Document transform(Document document, Document styleSheetDoc) throws CoronaException {
    try {
      // Here, we use the xsl as the input source
      TransformerFactory factory = TransformerFactory.newInstance();
      // Same steps as the File overload, but the stylesheet comes from an in-memory dom4j Document
      // through DocumentSource.
      Transformer tran = factory.newTransformer(
          new DocumentSource(styleSheetDoc)
      );
      // Here, we use the xml as the input source
      DocumentSource source = new DocumentSource(document);
      System.out.println("build document source.");
      DocumentResult result = new DocumentResult();
      System.out.println("transforming");
      tran.transform(source, result);
      Document transformedDoc = result.getDocument();
      return transformedDoc;
    }
    catch (Exception e) {
      System.out.println("Fail to output xml node. The error message is "
          + e.toString());
      e.printStackTrace(); 
      throw new CoronaException(e);
    }
  } 


  /**
   * Parses a data file and a stylesheet file from fixed paths and pretty-prints only the data
   * document to standard output; any failure just prints its stack trace.
   */
  public static void main(String[] args) {
    try {
      String xslFile = "\\temp\\test.xsl";
      String domFile = "C:\\temp\\test.xml";
      
      SAXReader reader = new SAXReader();
      Document sDoc = reader.read(new File(domFile));
      reader.read(new File(xslFile));
      output(sDoc, System.out);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
