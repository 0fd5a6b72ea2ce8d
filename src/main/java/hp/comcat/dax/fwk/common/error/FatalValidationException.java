/*
 * A checked exception that can wrap another exception; when one is wrapped, getMessage puts the
 * wrapped message first, joined by " : ", and printStackTrace prints the wrapped exception's trace
 * in place of its own.
 */
package hp.comcat.dax.fwk.common.error;

public class FatalValidationException extends Exception {

    private Exception m_exception = null;

    public FatalValidationException(String p_message) {
        super(p_message);
    }

    public FatalValidationException(String p_message,Exception e) {
        super(p_message);
        // The wrapped exception is kept in this field and is not passed to super as the cause.
        m_exception=e;
    }

    public Exception getException() {
        return m_exception;
    }

    public String getMessage() {
        if (m_exception!=null) {
            return m_exception.getMessage() + " : " + super.getMessage();
        }
        else
        {
            return super.getMessage();
        }
    }

    public void printStackTrace() {
        if (m_exception!=null) {
            m_exception.printStackTrace();
        }
        else {
            super.printStackTrace();
        }
    }


}
