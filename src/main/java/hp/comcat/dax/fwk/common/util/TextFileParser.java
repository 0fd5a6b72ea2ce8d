package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.EOFException;
import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.IOException;
import java.util.List;

/**
 * Reads the rows of a delimited text file and splits them into fields.
 */
public class TextFileParser implements FileParserInterface {
	private FileHandler m_in;
	private String m_delimiter;
	private int m_maxNoOfFields;

	public TextFileParser(FileHandler p_in, String p_delimiter, int p_maxNoOfFields) {
		m_in = p_in;
		m_delimiter = p_delimiter;
		m_maxNoOfFields = p_maxNoOfFields;
	}

	public String getNextRow() throws EOFException, FatalValidationException {
		try {
			return m_in.readLine();
		} catch (IOException e) {
			throw new FatalValidationException("FATAL: Failed to read " + m_in.getFileName(), e);
		}
	}

	/**
	 * @return the row's fields, empty ones kept
	 * @throws ArrayIndexOutOfBoundsException when the row has not maxNoOfFields fields
	 */
	public String[] createFieldsArray(String p_row) {
		List fields = StrUtil.split(p_row, m_delimiter);
		if (fields.size() != m_maxNoOfFields) {
			throw new ArrayIndexOutOfBoundsException("row has " + fields.size() + " fields, not " + m_maxNoOfFields);
		}
		return (String[]) fields.toArray(new String[fields.size()]);
	}

	public int getCurrentRowNo() {
		return m_in.getCurrentRow();
	}
}
