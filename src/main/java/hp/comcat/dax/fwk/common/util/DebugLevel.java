package hp.comcat.dax.fwk.common.util;

/**
 * 	A class that functions like an enumeration
 * 	without requiring Java 1.5.
 **/
public class DebugLevel { 
    private DebugLevel() {
    }
    public static DebugLevel OFF       = new DebugLevel();
    public static DebugLevel ON        = new DebugLevel();
    public static DebugLevel VERBOSE   = new DebugLevel();
}
