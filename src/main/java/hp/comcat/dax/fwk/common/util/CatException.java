/*
 * Checked exception that keeps its own message and an optional wrapped throwable in its own fields
 * rather than in the standard cause. getMessage, toString and printStackTrace each consult the
 * wrapped throwable, so its details still show up in messages and traces.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Top-level checked exception class, optionally wrapping a sub-exception.
 */

public class CatException extends Exception {

    public CatException() { this(null, null); }
    public CatException(String msg) { this(msg, null); }
    public CatException(Throwable th) { this(null, th); }
    public CatException(String msg, Throwable th) {
        // The wrapped throwable is not passed to Exception, so getCause stays null; getThrowable
        // and getSubException are the ways to reach it.
        fMsg = msg; fExp = th;
    }


    // falls back to the wrapped exception's message, or an empty string
    public String getMessage() {
        return (fMsg == null)?
                ((fExp == null) ? "" : fExp.getMessage()):
                fMsg;
    }

    public Throwable getThrowable() { return fExp; }


    public String toString() { return toString(false); }
    public String toString(boolean dumpStack) {
        // Example: message "x" wrapping an IOException "y" gives the class name, ": x", a newline,
        // then "java.io.IOException: y"; with dumpStack the last part is the wrapped full trace
        // instead.
        String cls_name = getClass().getName();
        StringBuffer sb = new StringBuffer(cls_name);

        if (fMsg != null) {
            sb.append(": ");
            sb.append(fMsg);
            sb.append("\n");
        }

        if (fExp != null) {
            sb.append( dumpStack ? getStackTrace(fExp) : fExp.toString() );
        }
        return sb.toString();
    }


    /** Returns the wrapped sub-exception. It may be null. */
    public Throwable getSubException() { return fExp; }

    static public String getStackTrace(Throwable th) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }


    protected String fMsg = null;
    protected Throwable fExp = null;

    // prints this exception's stack, followed by the wrapped sub-exception's stack
    public void printStackTrace() {
      // Goes to standard output, not standard error.
      printStackTrace(System.out);
    }

    public void printStackTrace(PrintStream ps) {
      PrintWriter pw = new PrintWriter(ps);
      printStackTrace(pw);
    }

    public void printStackTrace(PrintWriter pw) {
      super.printStackTrace(pw);
      pw.flush();

      if (fExp == null) return;
      pw.println("Caused by: ------------------------------\n");
      fExp.printStackTrace(pw);
      pw.flush();
    }

}
