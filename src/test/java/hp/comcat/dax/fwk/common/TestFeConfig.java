/*
 * Builds a private config directory, target/fe-conf, from the shipped conf files and points the
 * comcat.config system property at it. The main file's config-dir and its web/specs and web/images
 * paths are rewritten so they resolve inside the copy. form-rules.xml is copied with its form
 * class swapped for the test's own ContactForm.
 */
package hp.comcat.dax.fwk.common;

import java.io.File;
import java.nio.file.Files;

/** A config dir of the test's own, target/fe-conf, from the shipped conf/ files; comcat.config points at it. */
public class TestFeConfig {
	public static final File DIR = new File("target/fe-conf");

	public static void use() throws Exception {
		new File(DIR, "specs").mkdirs();
		new File(DIR, "images").mkdirs();
		// String.replace changes only exact matches, so if the shipped file spells config-dir
		// differently, the copy silently keeps pointing at conf.
		String config = read("conf/comcat-config.xml").replace("<config-dir>conf</config-dir>",
				"<config-dir>" + DIR.getPath() + "</config-dir>")
				.replace("web/specs", "specs").replace("web/images", "images");
		write("comcat-config.xml", config);
		write("form-rules.xml", read("conf/form-rules.xml").replace("hp.comcat.web.ContactForm",
				"hp.comcat.dax.fwk.common.web.util.validator.ContactForm"));
		for (String f : new String[] { "log4j.conf", "objectFieldMap.xml", "response-status.xml" }) {
			write(f, read("conf/" + f));
		}
		System.setProperty("comcat.config", new File(DIR, "comcat-config.xml").getPath());
	}

	public static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}

	public static void write(String file, String text) throws Exception {
		Files.write(new File(DIR, file).toPath(), text.getBytes("UTF-8"));
	}
}
