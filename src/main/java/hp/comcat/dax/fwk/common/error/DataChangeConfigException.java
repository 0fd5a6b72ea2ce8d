package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * DataChangeConfigException represents a data change configuration error.
 */
public class DataChangeConfigException extends CoronaException {

    public DataChangeConfigException(String msg) {
        super(msg);
    }

    /**
     * @param evfExceptionInfo
     * @param msg
     */
    public DataChangeConfigException(CoronaExceptionInfo evfExceptionInfo, String msg) {
        super(evfExceptionInfo, msg);
    }

    /**
     * @param e
     * @param msg
     */
    public DataChangeConfigException(Exception e, String msg) {
        super(e, msg);
    }

    /**
     * @param e
     */
    public DataChangeConfigException(Exception e) {
        super(e);
    }

}
