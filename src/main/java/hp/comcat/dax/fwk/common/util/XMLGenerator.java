package hp.comcat.dax.fwk.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Stack;

/**
 * Writes XML one line at a time. Text collects in buffer and is written with leading spaces for
 * its indent once a line is complete. A start tag stays open (isTagOpen) so attributes can still
 * be added until text, a child or closeTag ends it.
 */
public class XMLGenerator {
	
	/**
	 * Compared by reference in addAttribute, so pass this constant itself. An equal but separate
	 * String is treated as an ordinary default value.
	 */
	public final static String INSERT_ALWAYS = "uniq";

	class Element {
		public String tagName;
		public int indent;
	}
	
	private Writer fileWriter;
	private StringBuffer buffer;
	private boolean isTagOpen;
	private Stack tags;
	private int rootIndent; 

	public XMLGenerator(String filename) throws IOException {
		fileWriter = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
		init();
	}
	
	public XMLGenerator(Writer writer) {
		fileWriter = writer;
		init();
	}

	public Writer getWriter() {
		return fileWriter;
	}
	
	private void init() {
		buffer = new StringBuffer();
		isTagOpen = false;
		tags = new Stack();
		rootIndent = 0;
	}
	
	/**
	 * Defaults with 0
	 * @param value
	 */
	public void setRootIndent(int value) {
		rootIndent = value;
	}
	
	/**
	 * Returns 0 if there is no tag. 
	 * @return the indent of the current tag
	 */
	public int getCurrentIndent() {
		Element topElement = null;
		// check how many tags we have
		if (tags.isEmpty() == false) {
			topElement = (Element) tags.peek();
		}
		if (topElement != null)
			return topElement.indent;
		else
			return 0;
	}

	/**
	 * Opening a child ends the parent's start tag and writes it as its own line. A child indents 2
	 * more than its parent, and the first tag uses rootIndent.
	 */
	public void openTag(String tagName) throws IOException {
		Element topElement = null;
		// check how many tags we have
		if (tags.isEmpty() == false) {
			topElement = (Element) tags.peek();
		}

		if (isTagOpen) {
			// the current element has an open tag, so write it out
			buffer.append('>');
			writeToFile(topElement.indent);
		}

		Element newElement = new Element();
		newElement.tagName = tagName;
		if (topElement != null)
			newElement.indent = topElement.indent + 2;
		else
			// This is an empty stack, so this is the first/root tag
			newElement.indent = rootIndent;

		// push the element
		tags.push(newElement);

		// Now that all this information has been maintained, we will append the tag to the file
		isTagOpen = true;
		buffer.append("<");
		buffer.append(tagName);
	}


	/**
	 * Ignored once the start tag has ended. The attribute is left out when value is null or equals
	 * defaultValue, with a null default counting as "". Empty values are therefore dropped unless
	 * INSERT_ALWAYS is passed.
	 */
	public void addAttribute(String name, String value, String defaultValue) {
		if (isTagOpen) {
			if (defaultValue == null)
				defaultValue = "";
			if (defaultValue == this.INSERT_ALWAYS) {
				buffer.append(" ");
				buffer.append(name);
				buffer.append("=\"");
				buffer.append(cleanUp(value));
				buffer.append("\"");
			}
			else
				if (value != null)
					if (value != defaultValue)
						if (value.equals(defaultValue) == false)  {
							buffer.append(" ");
							buffer.append(name);
							buffer.append("=\"");
							buffer.append(cleanUp(value));
							buffer.append("\"");
						}
		}
	}

	/**
	 * Ends the start tag but keeps the text in buffer, so closeTag writes "<a>text</a>" on one
	 * line. Later calls before closeTag are ignored.
	 */
	public void addText(String text) {
		if (isTagOpen) {
			if ((text != null) && (text.length() > 0)) {
				buffer.append(">");
				buffer.append(cleanUp(text));
			}
			else
				buffer.append(">");
			isTagOpen = false;
		}
	}

	/**
	 * The text is not escaped, so it must not contain "]]>".
	 */
	public void addCDATAText(String text) {
		if (isTagOpen) {
			if ((text != null) && (text.length() > 0)) {
				buffer.append(">");
				buffer.append("<![CDATA[");
				buffer.append(text);
				buffer.append("]]>");
			}
			else
				buffer.append(">");
			isTagOpen = false;
		}
	}

	/**
	 * A start tag that is still open becomes "<a/>". After addText with empty text the result is
	 * "<a></a>" instead. With no open tags nothing happens.
	 */
	public void closeTag() throws IOException {
		Element topElement = null;
		
		if (tags.size() > 0) {
			topElement = (Element) tags.pop();

			if (isTagOpen) {
				// this indicates that no value was written out
				buffer.append("/>");
				isTagOpen = false;
			}
			else
			{
				// we have to append the end tag
				buffer.append("</");
				buffer.append(topElement.tagName);
				buffer.append(">");
			}
	
			writeToFile(topElement.indent);
		}
	}

	/**
	 * Anything still in buffer is not written, so call flush first.
	 */
	public void closeWriter() throws IOException {
		fileWriter.close();
	}

	/**
	 * The newline stays inside the buffered line, so text after it is written without that line's
	 * indent.
	 */
	public void addNewLine() throws IOException{
		buffer.append('\n');
	}


	public void addRawText(String text) {
		if (isTagOpen) {
			if ((text != null) && (text.length() > 0)) {
				buffer.append(">");
				buffer.append(text);
			} else {
				buffer.append(">");
			}
			isTagOpen = false;
		}
	}

	/**
	 * Writes whatever is buffered, even an unfinished start tag or nothing at all, followed by a
	 * newline. The Writer itself is not flushed.
	 */
	public void flush() throws IOException {
		writeToFile(getCurrentIndent()); // 0 when no tag is open
	}

	private void writeToFile(int indent) throws IOException {
		for (int i=0; i<indent; i++) {
			// one space per indent unit
			buffer.insert(0, ' ');
		}
		fileWriter.write(buffer.toString());
		fileWriter.write('\n');
		buffer.setLength(0);		
	}
	
	/**
	 * Escapes the five XML special characters, and null gives "". For example, a<b & "c" becomes
	 * a&lt;b &amp; &quot;c&quot;.
	 */
	public static final String cleanUp( String inString ) {
		if ( inString == null ) {
			return( "" );
		}
		char[] myCharArray = inString.toCharArray();
		StringBuffer sb = new StringBuffer();
		for ( int counter = 0; counter < myCharArray.length; counter++ ) {
			if ( myCharArray[ counter ] =='<' ) {
				sb.append( "&lt;" );
			} else if ( myCharArray[ counter ] =='>' ) {
				sb.append( "&gt;" );
			} else if ( myCharArray[ counter ] =='&' ) {
				sb.append( "&amp;" );
			} else if ( myCharArray[ counter ] =='"' ) {
				sb.append( "&quot;" );
			} else if ( myCharArray[ counter ] =='\'' ) {
				sb.append( "&#39;" );
			} else {
				sb.append( myCharArray[ counter ] );
			}
		}
		return( sb.toString() );
	} // cleanUp()

}
