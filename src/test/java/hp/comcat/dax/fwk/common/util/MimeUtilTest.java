/*
 * Checks that MimeUtil maps shop URLs to files in the test configuration's specs and images
 * folders, refuses a path that climbs out of specs, finds a product's link file, reports MIME
 * types and picks out the images not tied to a product. The lookups resolve against the files that
 * setUp writes, so setUp must run first.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hp.comcat.dax.fwk.common.TestFeConfig;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MimeUtilTest {
	private static File specs = new File(TestFeConfig.DIR, "specs");
	private static File images = new File(TestFeConfig.DIR, "images");

	@BeforeClass
	public static void setUp() throws Exception {
		// Switches to the test configuration before writing, so the files land in the folders that
		// specs and images point at.
		TestFeConfig.use();
		TestFeConfig.write("specs/ab-123.pdf", "%PDF");
		TestFeConfig.write("specs/ab-123_link.htm", "<html/>");
		TestFeConfig.write("images/ab-123.gif", "GIF");
		// logo.gif carries no product number, which is why it is the one image expected from
		// getCommonImageFiles, while ab-123.gif is left out.
		TestFeConfig.write("images/logo.gif", "GIF");
	}

	@Test
	public void findsDatasheetAndImageFilesAndTheirMimeTypes() throws Exception {
		File sheet = MimeUtil.getDatasheetFileFromUrl("http://shop/specs/ab-123.pdf", "en");
		assertEquals(new File(specs, "ab-123.pdf").getCanonicalFile(), sheet.getCanonicalFile());
		// The URL's path says specs, yet the expected file is in images, so for images only the
		// file name in the URL picks the file.
		File image = MimeUtil.getImageFileFromUrl("http://shop/specs/ab-123.gif");
		assertEquals(new File(images, "ab-123.gif").getCanonicalFile(), image.getCanonicalFile());
		// The ../ leads to an existing images/logo.gif, yet null is expected: a datasheet lookup
		// that leaves specs yields null.
		assertNull(MimeUtil.getDatasheetFileFromUrl("http://shop/specs/../images/logo.gif", "en"));
		// The prefix ab-123 must find the _link.htm file, not ab-123.pdf in the same folder.
		assertEquals("ab-123_link.htm", MimeUtil.getProdAccFile(MimeUtil.getDataSheetRootDir(), "ab-123").getName());

		assertEquals("application/pdf", MimeUtil.getFileMimeType(sheet));
		assertEquals("image/gif", MimeUtil.getFileMimeType(image));
		List common = MimeUtil.getCommonImageFiles();
		assertEquals(1, common.size());
		assertEquals("logo.gif", ((File) common.get(0)).getName());
	}
}
