/*
 * Holds one line of a configuration file with its source file name and line number, and prints
 * such lines to standard output singly or as a whole Vector.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.Vector;

/**
 * A numbered line read from a configuration file.
 */
public class ConfigLine { 
  public String   configFile  = null;
  public String   line        = null;
  public int      lineNumber  = -1;

  public ConfigLine(String configFile, String line, int lineNumber) {
    this.configFile = configFile;
    this.line = line;
    this.lineNumber = lineNumber;
  }

  public void display() {
    System.out.println(lineNumber + ": " + line);
  }

  static public void display(Vector configLineVector) {
    ConfigLine configLine = null;
    int vectorSize = configLineVector.size();

    for (int i = 0; i < vectorSize; i++) {
      // Every element must be a ConfigLine, or the cast throws ClassCastException.
      configLine = (ConfigLine) configLineVector.elementAt(i);
      configLine.display();
    }
  }
}
