/*
 * A checked exception for rejected work, built from a message alone or from a message with its
 * cause.
 */
package hp.comcat.dax.fwk.common.notification;

public class WorkRejectedException extends Exception {
    private Throwable cause = null;

    public WorkRejectedException(String msg) {
        super( msg );
    }

    public WorkRejectedException(String msg, Throwable cause) {
        super(msg, cause);
        this.cause = cause;
    }

}
