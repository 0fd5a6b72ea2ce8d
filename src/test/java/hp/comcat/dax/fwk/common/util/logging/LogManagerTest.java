/*
 * Logs one info line and one error line sharing a unique mark. logs/process.log must get both,
 * while logs/error.log gets only the error, with server fields and the module from LoggerInfo. The
 * nanoTime mark stops lines from earlier runs in the same files from satisfying the checks.
 */
package hp.comcat.dax.fwk.common.util.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogManagerTest {

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}

	@Test
	public void writesProcessAndErrorLogsWithTheServerInfo() throws Exception {
		LoggerInfo info = new LoggerInfo("hp.comcat.test.Loader");
		String mark = "run-" + System.nanoTime();
		LogManager.info(info, "load", mark + " started");
		LogManager.error(info, "load", mark + " failed");
		String process = read("logs/process.log");
		String error = read("logs/error.log");
		assertTrue(process.contains("MethodName=load|Message=" + mark + " started"));
		assertTrue(process.contains(mark + " failed"));
		assertTrue(error.contains(mark + " failed"));
		assertFalse(error.contains(mark + " started"));
		assertTrue(process.contains("ClusterId=comcat-cluster|domain=comcat-domain|ModuleName=hp.comcat.test.Loader"));
	}
}
