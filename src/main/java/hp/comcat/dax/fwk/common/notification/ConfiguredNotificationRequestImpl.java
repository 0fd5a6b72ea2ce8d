/*
 * Holds the fields of a notification request, each read and written through plain accessors with
 * no checks. The address and attachment lists start empty rather than null. setAttachment adds one
 * entry to whatever attachment list is current, while setAttachmentList replaces that list.
 * isConfiguredNotification returns true for every instance of this class.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfiguredNotificationRequestImpl is a notification request whose sender, <br>
 * subject and recipients come from notification-config.xml.<br>
 */
public class ConfiguredNotificationRequestImpl implements ConfiguredNotificationRequest {

	private String notificationCode = null;
	/**
	 * This field has no initial value, so it stays null until it is set.
	 */
	private NotificationType notificationType;
	private String subject = null;
	private String message = null;
	private String from = null;
	/**
	 * The list starts empty, so the getter gives a list and not null unless null is later passed
	 * to the setter.
	 */
	private List notificationAddressList = new ArrayList();
	private String notificationLevel = null;
	private String notificationSubCode = null;
	private List attachments = new ArrayList();
	private String module = null;
	private String server = null;
	private String domain = null;
	private String cluster = null;

	public ConfiguredNotificationRequestImpl() {
	}

	public NotificationType getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	public String getNotificationCode() {
		return notificationCode;
	}

	public void setNotificationCode(String notificationCode) {
		this.notificationCode = notificationCode;
	}

	public String getNotificationSubCode() {
		return notificationSubCode;
	}

	public void setNotificationSubCode(String subCode) {
		this.notificationSubCode = subCode;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isConfiguredNotification() {
		// Every instance reports true, whatever its fields hold.
		return true;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNotificationLevel() {
		return notificationLevel;
	}

	public void setNotificationLevel(String notificationLevel) {
		this.notificationLevel = notificationLevel;
	}

	public List getNotificationAddressList() {
		// The getter hands out the stored list itself, so changes a caller makes to it change this
		// request.
		return notificationAddressList;
	}

	public void setNotificationAddressList(List notificationAddressList) {
		// The caller's list is kept as it is, and later changes the caller makes to it show up
		// here.
		this.notificationAddressList = notificationAddressList;
	}

	public List getAttachmentList() {
		return attachments;
	}

	public void setAttachmentList(List attachmentList) {
		// After this call setAttachment adds into the caller's list, and passing null here makes
		// setAttachment throw a NullPointerException.
		this.attachments = attachmentList;
	}

	public void setAttachment(String attachment) {
		// This appends rather than replaces, and duplicates are kept, so calling it twice with
		// "a.pdf" leaves two entries.
		this.attachments.add(attachment);
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getCluster() {
		return cluster;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
