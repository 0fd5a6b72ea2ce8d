package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * DataChangeException  is base exception for all  Exceptions in
 * the datachange package 
 *  
 */
public class DataChangeException extends CoronaBaseException {

    public DataChangeException(String msg) {
        super(msg);
    }

    /**
     * @param evfExceptionInfo
     * @param msg
     */
    public DataChangeException(CoronaExceptionInfo evfExceptionInfo, String msg) {
        super(msg);
    }

    /**
     * @param e
     * @param msg
     */
    public DataChangeException(Exception e, String msg) {
        super(e, msg);
    }

    /**
     * @param e
     */
    public DataChangeException(Exception e) {
        super(e);
    }

}
