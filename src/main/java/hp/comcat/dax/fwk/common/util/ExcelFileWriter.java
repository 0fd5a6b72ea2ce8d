/*
 * Writes a spreadsheet through the JExcel API, keeping one open workbook, a current sheet, a
 * row/column cursor and the style used for the next cell. createFile must run first: it creates
 * the workbook and its first sheet, and every later write, sheet or page call goes through that
 * workbook. Callers move the cursor or pass positions, set colours by name and bold, then write
 * cells; each write builds a new cell format from the style settings in force at that moment.
 * closeFile writes the workbook out and drops it, so further calls need another createFile.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelFileWriter implements IFileWriter {

    /**
     * Both cursor values start at -1, so the first moveNextRow or moveNextColumn returns 0; one of
     * these or a setter must run before the writes that use the cursor.
     */
    private int currentRowNo = -1;
    private int currentColumnNo = -1;
    
    private WritableWorkbook workBook = null;
    private WritableSheet currentSheet = null;

    // Default values
    private static final String BDL_REPORT = "Bundle Report";
    /**
     * Point size used for every cell font built by getWritableCellFormat.
     */
    private int fontSize = 8;
    
    private static final Colour DEF_BG_COLOUR = Colour.WHITE;
    private static final Colour DEF_FONT_COLOUR = Colour.BLACK;
    
    private Colour bgColour = Colour.WHITE;
    private Colour fontColour = Colour.BLACK;
    
    private boolean isBold = false;

    /**
     * Static map from Colour field names to their Colour constants, shared by all instances and
     * filled once by the first constructor that finds it null.
     */
    private static HashMap colourMap = null;
    
    public ExcelFileWriter(){
        if(colourMap == null){
            fillColourMap();
        }
    }
    
    public void createFile(String dirName, String fileName) throws IOException{
        workBook = Workbook.createWorkbook(new File(dirName, fileName));
        createSheet(BDL_REPORT,0);
    }
    
    /**
     * Reflects over Colour's public fields and keeps those whose type is Colour, keyed by the
     * field name, so setBackGroundColour("WHITE") finds Colour.WHITE. The argument to get is
     * ignored for static fields. Any exception is only printed, which can leave the map partly
     * filled.
     */
    private static void fillColourMap(){
        try{
            colourMap = new HashMap();
            Field[] pubFields = Colour.class.getFields();
            for(int i=0;i<pubFields.length; i++){
                String fieldName = pubFields[i].getName();
                Class typeClass = pubFields[i].getType();
                if(typeClass.getName().equals("jxl.format.Colour")){
                    Colour col = (Colour)pubFields[i].get(Colour.WHITE);
                    colourMap.put(fieldName, col);
                }
            }
        }catch(Exception exp){
            exp.printStackTrace();
        }
    }
    
    /**
     * Adds the sheet at the given index and makes it the target of every later write and
     * setCollumnView call.
     */
    public WritableSheet createSheet(String name, int index){
        currentSheet = getWorkbook().createSheet(name, index);
        return currentSheet;
    }
    
    public WritableWorkbook getWorkbook(){
        return workBook;
    }
    
    public WritableSheet getCurrentSheet(){
        return currentSheet;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#getCurrentRow()
     */
    public int getCurrentRow(){
        return currentRowNo;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setCurrentRow(int)
     */
    public void setCurrentRow(int row){
        currentRowNo = row;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#moveNextRow()
     */
    public int moveNextRow(){
        // Pre-increments, so the returned value is the new row: from 3 it sets and returns 4.
        return ++currentRowNo;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#getCurrentColumn()
     */
    public int getCurrentColumn(){
        return currentColumnNo;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setCurrentColumn(int)
     */
    public void setCurrentColumn(int col){
        currentColumnNo = col;
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#moveNextColumn()
     */
    public int moveNextColumn(){
        return ++currentColumnNo;
    }

    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setBackGroundColour(java.lang.String)
     */
    public void setBackGroundColour(String colName) {
        // Names are matched exactly against the map keys; an unknown or null name falls back to
        // white instead of keeping the previous colour.
        Colour bg = (Colour)colourMap.get(colName);
        if(bg != null){
            bgColour = bg;
        }else{
            bgColour = DEF_BG_COLOUR;
        }
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setFontColour(java.lang.String)
     */
    public void setFontColour(String colName){
        // As with the background, an unknown or null name resets the font to black rather than
        // leaving the current colour.
        Colour fnt = (Colour)colourMap.get(colName);
        if(fnt != null){
            fontColour = fnt;
        }else{
            fontColour = DEF_FONT_COLOUR;
        }
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setBoldStyle(boolean)
     */
    public void setBoldStyle(boolean reqd) {
        isBold = reqd;
    }
        
    /**
     * @return Colour
     */
    public Colour getBackGroundColour(){
        return bgColour;
    }
    
    /**
     * @return Colour
     */
    public Colour getFontColour(){
        return fontColour;
    }
    
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setDefaultBackGroundColour()
     */
    public void setDefaultBackGroundColour(){
        bgColour = DEF_BG_COLOUR;
    }

    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#setDefaultFontColour()
     */
    public void setDefaultFontColour(){
        fontColour = DEF_FONT_COLOUR;
    }
    
    /**
     * Builds the cell format from the current font colour, background colour and bold setting.
     */
    private WritableCellFormat getWritableCellFormat()throws Exception{
        // The font starts as not bold and is switched to bold only when isBold is set, so the flag
        // applies to every cell written until it is changed again.
        WritableFont font = new WritableFont(WritableFont.ARIAL, fontSize, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, getFontColour());
        if(isBold){
            font.setBoldStyle(WritableFont.BOLD);
        }
        WritableCellFormat format = new WritableCellFormat(font);
        format.setBackground(getBackGroundColour());
        // Every cell gets a thin black border on all sides and wrapped text, whatever the colour
        // settings.
        format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
        format.setWrap(true);
        return format;
    }
    
    /**
     * Passes the width straight to the current sheet, so a sheet must have been created first.
     */
    public void setCollumnView(int column, int size){
        currentSheet.setColumnView(column, size);
    }
    
    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#writeText(java.lang.String)
     */
    public void writeText(String text)throws Exception{
        writeText(text, currentRowNo, currentColumnNo);
    }
    
    public void writeText(String text, int row, int col)throws Exception{
        // JExcel's Label takes the column before the row, the reverse of this method's parameters.
        Label label = new Label(col, row, text, getWritableCellFormat());
        currentSheet.addCell(label);
    }

    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#writeNumber(double)
     */
    public void writeNumber(double num)throws Exception{
        writeNumber(num, currentRowNo, currentColumnNo);
    }

    public void writeNumber(double num, int row, int col)throws Exception{
        // Fully qualified because java.lang.Number would otherwise be picked; column comes before
        // row here too.
        jxl.write.Number numb = new jxl.write.Number(col, row, num, getWritableCellFormat());
        currentSheet.addCell(numb);
    }

    /* (non-Javadoc)
     * @see hp.comcat.dax.fwk.common.util.IFileWriter#closeFile()
     */
    public void closeFile() throws IOException {
        // Cells reach the file only on write; close then releases the workbook, and nulling it
        // makes the writer unusable until createFile is called again.
        getWorkbook().write();
        getWorkbook().close();
        workBook = null;
    }
    
    public int getNoPages(){
        // Counts the sheets in the open workbook, including the one createFile added.
        return getWorkbook().getSheets().length;
    }
    
}
