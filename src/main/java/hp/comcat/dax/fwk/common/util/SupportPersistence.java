package hp.comcat.dax.fwk.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An element of PersistentList or PersistentMap: it writes itself to their file and reads
 * itself back. Implementations have a public no-arg constructor.
 */
public interface SupportPersistence {

	void writeToFile(RandomAccessFile file) throws IOException;

	void readFromFile(RandomAccessFile file) throws IOException;
}
