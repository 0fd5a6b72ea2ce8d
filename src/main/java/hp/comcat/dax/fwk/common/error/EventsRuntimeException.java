package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.util.logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception thrown from the gpp. This Exception is not suppose to be
 * caught since the fact that this exception occured means there is a
 * Major failure and fix is needed in the system.
 *
 */
public class EventsRuntimeException
extends RuntimeException {

    /**
     * Every constructor logs at construction time, so an instance created and later caught or
     * rethrown still leaves one error entry per construction.
     */
    public EventsRuntimeException(String msg) {
        super(msg);
        Logger.error(msg);
    }

    public EventsRuntimeException(Exception e, String msg) {
        super(msg, e);
        Logger.error(msg + " " + this.toString(e));
    }

    public EventsRuntimeException(Exception e) {
        super(e);
        Logger.error(this.toString(e));
    }

    public EventsRuntimeException(Throwable t) {
        super(t);
        Logger.error(this.toString(t));
    }

    /**
     * Renders the whole stack trace of e as one string so it fits in a single log entry.
     */
    public static String toString(Throwable e) {

        StringWriter s = new StringWriter();

        e.printStackTrace(new PrintWriter(s));

        return s.toString();

     }

}
