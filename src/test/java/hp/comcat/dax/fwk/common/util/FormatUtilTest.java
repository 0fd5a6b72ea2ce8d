package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.apache.log4j.Category;
import org.junit.Test;

public class FormatUtilTest {

	@Test
	public void datesRoundTripThroughTheDatabaseFormats() throws Exception {
		Date afternoon = FormatUtil.objectToDate("2004-02-19 12:30:00.0", false);
		assertEquals("2004-02-19 12:30:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(afternoon));
		assertEquals(afternoon, FormatUtil.objectToDate(FormatUtil.dateTimeToStrDB(afternoon), false));
		Date evening = FormatUtil.objectToDate("2004-02-19 21:05:09", false);
		assertEquals("2004-02-19 21:05:09", FormatUtil.dateTimeToStrDB(evening));
		assertEquals("2004-02-19", FormatUtil.dateToStr(FormatUtil.objectToDate("2004-02-19", false), "yyyy-MM-dd"));
		assertEquals(Double.valueOf(42), FormatUtil.objToDouble(Integer.valueOf(42)));
		assertEquals(Double.valueOf(0.25), FormatUtil.objToDouble(new java.math.BigDecimal("0.25")));
	}

	@Test
	public void encodingFixDropsControlCharacters() throws Exception {
		File in = new File("target/encoding-in.txt");
		File out = new File("target/encoding-out.txt");
		String text = "Brand\u0099 line\r\nnext\u0007 end\u2028";
		Files.write(in.toPath(), text.getBytes("UTF-8"));
		EncodingFixUTF8.main(new String[] { in.getPath(), out.getPath() });
		assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
		String fixed = new EncodingFixUTF8(Category.getInstance("fix"))
				.fix(new String(Files.readAllBytes(in.toPath()), "UTF-8"));
		assertEquals("Brand\u2122 line next end ", fixed);
	}

	@Test
	public void multiMapCopyKeepsEveryValueOfAKey() {
		MultiMap colours = new MultiMap();
		colours.put("shirt", "red");
		colours.put("shirt", "green");
		colours.put("shirt", "blue");
		assertEquals(new HashSet(Arrays.asList("red", "green", "blue")), new HashSet(MultiMap.copy(colours).getValues("shirt")));
	}
}
