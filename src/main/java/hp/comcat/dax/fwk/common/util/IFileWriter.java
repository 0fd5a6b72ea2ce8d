package hp.comcat.dax.fwk.common.util;

import java.io.IOException;

//////////////////////////////////////////////////////////////////////////////
/**
Interface for writing to excel (jakarta poi) or a csv file.
*/
public interface IFileWriter
{
    /**
        Creates a new file with filename specified, tab name specified.
        \pre filename is legal and does not exist
        \post new file is created

        @throws IOException
    */
    void createFile(String filename, String tabname) throws IOException;

    /**
        Close the file
        \pre file is created
        \post file is closed

        @throws IOException
    */
    void closeFile() throws IOException;

    /**
        Write data in String format you want to write to the file.
        The current cell is presumed to already have the correct formatting
        for the data type (i.e. currency, date, time).<br>
        A column increment will be done
        \pre file is opened
        \post text is written to file
        @throws Exception
    */
    void writeText(String value) throws Exception;

    /**
        Write data in number format you want to write to the file.
        The current cell is presumed to have the correct formatting
        for the data type (i.e. currency, date, time).<br>
        A column increment will be done
        \pre file is opened
        \post value is written to file
        @throws Exception
    */
    void writeNumber(double value) throws Exception;

    /**
        Gets the current row number for the next file write to occur.
        \pre file is opened
        \post value is returned
    */
    int getCurrentRow();

    /**
        Sets the current row number for the next file write to occur.
        This value is NOT checked for validity.
        \pre file is opened
        \post row is set to value
    */
    void setCurrentRow(int row);

    /**
        Moves the next write to the beginning of the next row.
        \pre file is opened
        \post row is incremented
        \post row is returned
    */
    int moveNextRow();

    /**
        Gets the current column number for the next file write to occur.
        \pre file is opened
        \post value is returned
    */
    int getCurrentColumn();

    /**
        Sets the current column number for the next file write to occur.
        This value is NOT checked for validity.
        \pre file is opened
        \post column is set to value
    */
    void setCurrentColumn(int column);

    /**
        Increments the current column.
        \pre file is opened
        \post current column incremented.
        \post current column returned.
    */
    int moveNextColumn();

    /**
        Sets the back ground colour for the cell
    */
    void setBackGroundColour(String colourName);

    /**
        Sets the font colour for the cell
    */
    void setFontColour(String colourName);

    void setDefaultBackGroundColour();

    void setDefaultFontColour();

    /**
        Set the font to bold on the cells in the column
    */
    void setBoldStyle(boolean bBold);
}
