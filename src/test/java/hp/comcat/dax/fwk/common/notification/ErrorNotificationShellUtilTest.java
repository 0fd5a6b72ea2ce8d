/*
 * Runs ErrorNotificationShellUtil as a separate java process on the test class path and checks its
 * exit codes, with a GreenMail server catching the mail it sends.
 */
package hp.comcat.dax.fwk.common.notification;

import static org.junit.Assert.assertEquals;

import hp.comcat.dax.fwk.common.TestMail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/** The shell tool as the README runs it, in a JVM of its own over conf/. */
public class ErrorNotificationShellUtilTest {

	/**
	 * Starts the running JVM's java binary on the tool's main class with the given arguments,
	 * sends all output to target/shell-util.log, and waits for the exit code.
	 */
	private static int run(String... args) throws Exception {
		List command = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ErrorNotificationShellUtil.class.getName()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File("target/shell-util.log")).start();
		return p.waitFor();
	}

	@Test
	public void exitCodes() throws Exception {
		GreenMail mail = TestMail.start();
		try {
			// An ERROR with all eight arguments exits 0 and mails operations. A WARNING exits 254,
			// and a call with only two arguments exits 255.
			assertEquals(0, run("ERROR", "DB0001", "hp.comcat.batch", "feed missing", "NONE", "PIM", "7", "NONE"));
			assertEquals(1, TestMail.received(mail, 1, "operations@localhost").length);
			assertEquals(254, run("WARNING", "DB0001", "hp.comcat.batch", "m", "s", "NONE", "NONE", "NONE"));
			assertEquals(255, run("ERROR", "DB0001"));
		} finally {
			mail.stop();
		}
	}
}
