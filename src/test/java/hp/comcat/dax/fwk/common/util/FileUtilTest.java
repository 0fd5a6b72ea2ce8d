/*
 * Exercises FileUtil's copy, move, delete and object-file helpers, GenericFileFilter patterns,
 * FileCompressor zip round trips and TimeStampUtil's main. setUp rebuilds target/file-util with
 * in/a.txt and in/b.csv before each test. copiesMovesFiltersAndDeletes ends by deleting the whole
 * tree.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Test;

public class FileUtilTest {
	private File dir = new File("target/file-util");

	@Before
	public void setUp() throws Exception {
		// Deleting first clears what earlier runs or tests left behind.
		FileUtil.delete(dir);
		new File(dir, "in").mkdirs();
		Files.write(new File(dir, "in/a.txt").toPath(), "alpha".getBytes("UTF-8"));
		Files.write(new File(dir, "in/b.csv").toPath(), "beta".getBytes("UTF-8"));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void copiesMovesFiltersAndDeletes() throws Exception {
		File a = new File(dir, "in/a.txt");
		FileUtil.copy(a, new File(dir, "copy.txt"));
		assertTrue(FileUtil.copyFile(a.getPath(), new File(dir, "copy2.txt").getPath()));
		assertTrue(FileUtil.move(new File(dir, "in/b.csv"), new File(dir, "moved.csv")));
		assertEquals("alpha", read(new File(dir, "copy2.txt")));
		assertEquals("beta", read(new File(dir, "moved.csv")));
		assertFalse(new File(dir, "in/b.csv").exists());

		// * matches any run of characters, so copy*.txt takes copy.txt and copy2.txt; ? matches
		// exactly one, so copy?.txt leaves out copy.txt. The listing order is not fixed, hence the
		// sort.
		String[] texts = dir.list(new GenericFileFilter("copy*.txt"));
		Arrays.sort(texts);
		assertArrayEquals(new String[] { "copy.txt", "copy2.txt" }, texts);
		assertArrayEquals(new String[] { "copy2.txt" }, dir.list(new GenericFileFilter("copy?.txt")));
		// The cast picks the FileFilter overload, so GenericFileFilter serves as both a
		// FilenameFilter and a FileFilter.
		assertEquals(1, dir.listFiles((java.io.FileFilter) new GenericFileFilter("*.csv")).length);

		File objects = new File(dir, "objects.ser");
		FileUtil.writeObjectsToFile(objects.getPath(), Arrays.asList("one", Integer.valueOf(2)));
		// The result is copied into an ArrayList so the equality check does not depend on the
		// collection type returned.
		assertEquals(Arrays.asList("one", Integer.valueOf(2)),
				new ArrayList(FileUtil.readObjectsFromFile(objects.getPath())));

		// a stream that hands out at most 7 bytes a read
		byte[] rows = new byte[2500];
		Arrays.fill(rows, (byte) 'x');
		// 2500 bytes at 7 per read take 357 full reads and one of 1 byte, so copyFile must keep
		// reading until it reaches the given length.
		Files.write(a.toPath(), rows);
		FileInputStream trickle = new FileInputStream(a) {
			// Both overloads go through the capped one, so copyFile gets short reads whichever one
			// it calls.
			public int read(byte[] b) throws java.io.IOException {
				return read(b, 0, b.length);
			}

			public int read(byte[] b, int off, int len) throws java.io.IOException {
				return super.read(b, off, Math.min(len, 7));
			}
		};
		assertTrue(FileUtil.copyFile(trickle, new File(dir, "copy3.txt").getPath(), a.length()));
		assertArrayEquals(rows, Files.readAllBytes(new File(dir, "copy3.txt").toPath()));

		// delete removes a tree that still holds files and the in/ subdirectory.
		assertTrue(FileUtil.delete(dir));
		assertFalse(dir.exists());
	}

	@Test
	public void zipsTwoFilesAndReadsThemBack() throws Exception {
		FileCompressor fc = FileCompressor.getFileCompressor();
		// Entries are expected under the bare file names, without the in/ directory.
		File zip = fc.zipToFile(Arrays.asList(new File(dir, "in/a.txt"), new File(dir, "in/b.csv")),
				new File(dir, "both.zip").getPath());
		List names = new ArrayList();
		String a = null;
		// Entry order is not fixed, so a.txt's content is read when its entry comes up and the
		// names are sorted before comparing.
		for (Enumeration e = fc.getEntries(zip); e.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			names.add(entry.getName());
			if (entry.getName().equals("a.txt")) {
				InputStream in = fc.unzip(zip, entry);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				in.close();
				a = out.toString("UTF-8");
			}
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("a.txt", "b.csv"), names);
		assertEquals("alpha", a);
	}

	@Test
	public void timeStampMainWritesAndReadsItsFile() throws Exception {
		File stamp = new File(dir, "stamp.txt");
		long before = System.currentTimeMillis();
		// main writes a stamp to the given file, and the time read back must lie between the clock
		// readings taken before and after.
		TimeStampUtil.main(new String[] { stamp.getPath() });
		long written = TimeStampUtil.readFirstTimeStamp(stamp.getPath()).getTime();
		assertTrue(written >= before && written <= System.currentTimeMillis());
	}
}
