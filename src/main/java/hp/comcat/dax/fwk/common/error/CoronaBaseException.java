package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.util.logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CoronaBaseException is the base class for the application's exceptions.
 * Most constructors log the message on creation.
 */
public class CoronaBaseException extends Exception {

    /**
     * @param msg
     */
    public CoronaBaseException(String msg) {
        super(msg);
        Logger.error(msg);

    }

    /**
     * @param e
     * @param msg
     */
    public CoronaBaseException(Exception e, String msg) {
        super(msg + " " + toString(e));
        Logger.error(msg + " " + toString(e));
    }

    /**
     * @param e
     */
    public CoronaBaseException(Exception e) {
        super(toString(e));
        Logger.error(toString(e));
    }

    /**
     * @param t
     */
    public CoronaBaseException(Throwable t) {
        super(toString(t));
        Logger.error(toString(t));
    }

    /**
     * @param t
     * @param msg
     */
    public CoronaBaseException(Throwable t, String msg) {
        super(msg + " " + toString(t));
    }

    /**
     * method toString This method transforms an Exception to its String
     * representation
     * 
     * @param e
     *            Exception to be transformed to String
     * @return String String representation of the exception
     *  
     */
    public static String toString(Throwable e) {
        StringWriter s = new StringWriter();
        e.printStackTrace(new PrintWriter(s));
        return (s.toString());
    }

}
