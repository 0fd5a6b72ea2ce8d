/*
 * Adds error-specific setters to a configured notification: cause, time, load id, method,
 * solution, source system and sub error code.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.Date;

public interface ErrorNotification extends ConfiguredNotificationRequest
{
	void setErrorCause(String errorCause);
	void setErrorTime(Date errorTime);
	void setLoadId(String loadId);
	void setMethod(String method);
	void setSolution(String solution);
	void setSourceSystem(String sourceSystem);
	void setSubErrorCode(String subErrorCode);
}
