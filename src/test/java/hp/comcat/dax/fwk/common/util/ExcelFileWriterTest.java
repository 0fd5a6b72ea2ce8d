/*
 * Writes a small sheet with ExcelFileWriter, a bold yellow header row and a data row, then reopens
 * it with JXL to check contents, the number cell and the formatting.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jxl.Cell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;

import org.junit.Test;

public class ExcelFileWriterTest {

	@Test
	public void writesASheetThatReadsBack() throws Exception {
		File dir = new File("target");
		ExcelFileWriter writer = new ExcelFileWriter();
		writer.createFile(dir.getPath(), "report.xls");
		writer.setBoldStyle(true);
		writer.setBackGroundColour("YELLOW");
		// The header is expected at cells (0,0) and (1,0), so these first moves must bring the
		// cursor to column 0, row 0.
		writer.moveNextRow();
		writer.moveNextColumn();
		writer.writeText("SKU");
		writer.moveNextColumn();
		writer.writeText("PRICE");
		writer.setBoldStyle(false);
		writer.setDefaultBackGroundColour();
		writer.moveNextRow();
		// The column is reset for the second row, and writeNumber names its own column 1, row 1,
		// so the price lands beside the SKU.
		writer.setCurrentColumn(0);
		writer.writeText("AB-100");
		writer.writeNumber(12.5, 1, 1);
		writer.closeFile();

		Workbook book = Workbook.getWorkbook(new File(dir, "report.xls"));
		Sheet sheet = book.getSheet(0);
		assertEquals("SKU", sheet.getCell(0, 0).getContents());
		assertEquals("PRICE", sheet.getCell(1, 0).getContents());
		assertEquals("AB-100", sheet.getCell(0, 1).getContents());
		Cell price = sheet.getCell(1, 1);
		assertEquals(12.5, ((NumberCell) price).getValue(), 0.0001);
		// JXL reports normal weight as 400, so a larger weight means bold.
		assertTrue(sheet.getCell(0, 0).getCellFormat().getFont().getBoldWeight() > 400);
		assertEquals(Colour.YELLOW, sheet.getCell(0, 0).getCellFormat().getBackgroundColour());
		book.close();
	}
}
