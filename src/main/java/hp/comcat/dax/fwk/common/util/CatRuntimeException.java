/*
 * Unchecked counterpart of CatException that also carries a separate user-facing message and a tag
 * with an attached object. Messages fall back in a chain: getUIMessage uses the UI message, else
 * getMessage, which uses its own message, else the wrapped throwable's message, else an empty
 * string. toString and printStackTrace behave as in CatException and ignore the UI message and the
 * tag.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Top-level runtime exception class, optionally wrapping a sub-exception
 and carrying a separate user interface message.
 */

public class CatRuntimeException extends RuntimeException {
    public static final String TAG_GUI_MSG = "gui_msg";
    public CatRuntimeException() { this(null, null, null); }
    public CatRuntimeException(String msg) { this(msg, null, null); }
    public CatRuntimeException(String msg, String uiMsg) { this(msg, uiMsg,null); }
    public CatRuntimeException(Throwable th) { this(null, null, th); }
    public CatRuntimeException(String msg, Throwable th) {
        this(msg, null, th);
    }
    public CatRuntimeException(String msg, String uiMsg, Throwable th) {
        // As in CatException, the wrapped throwable is stored only in fExp and is not registered
        // as the standard cause.
        fMsg = msg; fUiMsg = uiMsg; fExp = th;
    }


    // falls back to the wrapped exception's message, or an empty string
    public String getMessage() {
        return (fMsg == null)?
                ((fExp == null) ? "" : fExp.getMessage()):
                fMsg;
    }

    public String getUIMessage(){
        // Example: built with only a wrapped IOException "disk full", this returns "disk full";
        // with msg "db error" and uiMsg null, it returns "db error".
        return (fUiMsg == null)?getMessage():fUiMsg;
    }

    public Throwable getThrowable() { return fExp; }
    public String getTag() { return fTag; }
    public Object getAttachedObject() { return fAttachedObject; }
    /**
     * Tag and attached object are always replaced together; passing a null object clears the
     * attachment.
     */
    public void setTag(String tag, Object obj) {
        fTag = tag;
        fAttachedObject = obj;
    }


    public String toString() { return toString(false); }
    public String toString(boolean dumpStack) {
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
    protected String fUiMsg = null;
    protected Throwable fExp = null;
    private String fTag = null;
    private Object fAttachedObject = null;

    // prints this exception's stack, followed by the wrapped sub-exception's stack
    public void printStackTrace() {
      // Prints to standard output; the PrintWriter overload does the flushing, because the
      // intermediate PrintWriter made for a PrintStream is not flushed or closed anywhere else.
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
