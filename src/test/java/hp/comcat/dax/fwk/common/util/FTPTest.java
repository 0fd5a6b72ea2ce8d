package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

public class FTPTest {

	@Test
	public void uploadsByFileAndByStream() throws Exception {
		File home = new File("target/ftp-home");
		// The home directory is emptied first so the later reads see only this run's uploads.
		FileUtil.delete(home);
		home.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("feed");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		// Without WritePermission the server would refuse the uploads.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		try {
			File local = new File("target/ftp-upload.txt");
			Files.write(local.toPath(), "sku|price\n".getBytes("UTF-8"));
			FTP ftp = FTP.getFTP();
			ftp.connect("127.0.0.1", "feed", "secret");
			assertTrue(ftp.send(local, "prices.txt", false));
			byte[] bytes = { 0, 1, 2, (byte) 255 };
			// The stream holds bytes 0 and 255, and the file on the server must match it byte for
			// byte.
			assertTrue(ftp.send(new ByteArrayInputStream(bytes), "data.bin", true));
			ftp.disconnect();
			assertEquals("sku|price\n", new String(Files.readAllBytes(new File(home, "prices.txt").toPath()), "UTF-8"));
			assertArrayEquals(bytes, Files.readAllBytes(new File(home, "data.bin").toPath()));
		} finally {
			// Stopping in finally releases port 21 even when an assertion fails.
			server.stop();
		}
	}
}
