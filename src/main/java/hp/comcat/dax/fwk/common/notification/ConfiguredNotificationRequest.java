/*
 * Setters for a notification request's content, severity level, attachments and origin (module,
 * server, cluster, domain), extending NotificationRequest.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.List;

public interface ConfiguredNotificationRequest extends NotificationRequest
{
	void setMessage(String message);
	void setSubject(String subject);
	void setNotificationLevel(String notificationLevel);
	void setAttachmentList(List attachmentList);
	void setAttachment(String attachment);
	void setModule(String module);
	void setServer(String server);
	void setCluster(String cluster);
	void setDomain(String domain);
}
