package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * CoronaException is a general application exception.
 */
public class CoronaException extends CoronaBaseException {

    public CoronaException(String msg) {
        super(msg);
    }

    /**
     * 
     * @param evfExceptionInfo
     * @param msg
     */
    public CoronaException(CoronaExceptionInfo evfExceptionInfo, String msg) {
        super(msg);
    }

    /**
     * @param e
     * @param msg
     */
    public CoronaException(Exception e, String msg) {
        super(e, msg);
    }

    /**
     * @param e
     */
    public CoronaException(Exception e) {
        super(e);
    }

    /**
     * @param t
     */
    public CoronaException(Throwable t) {
        super(t);
    }

}
