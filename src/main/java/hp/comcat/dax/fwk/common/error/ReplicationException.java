/*
 * Exception type for replication errors; each constructor passes its message, its cause, or both
 * straight to CoronaBaseException.
 */
package hp.comcat.dax.fwk.common.error;

public class ReplicationException extends CoronaBaseException {

    public ReplicationException(String msg) {
        super(msg);
    }

    public ReplicationException(Exception e, String msg) {
        super(e, msg);
    }

    public ReplicationException(Exception e) {
        super(e);
    }

    public ReplicationException(Throwable t) {
        super(t);
    }




}
