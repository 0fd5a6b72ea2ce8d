/*
 * A plain mutable holder for a caller-built notification request. The getters return the live
 * lists, the single-value setters append to them, and the list setters replace them by reference.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.ArrayList;
import java.util.List;

/** 
 * NonConfiguredNotificationRequestImpl is a notification request whose <br>
 * recipients and content are set in code.<br>
 */

public class NonConfiguredNotificationRequestImpl implements
		NonConfiguredNotificationRequest {

	private String notificationCode = null;
	/**
	 * Has no default, so it stays null until a setter or a subclass constructor assigns it.
	 */
	private NotificationType notificationType;
	private String subject = null;
	private String message = null;
	private boolean configuredNotification = false;
	private String from = null;
	/**
	 * Starts as an empty list so setNotificationAddress can append without a prior call to
	 * setNotificationAddressList.
	 */
	private List notificationAddressList = new ArrayList();
	/**
	 * Only subclasses can assign this, through the protected setter.
	 */
	private String notificationLevel = null;
	private String notificationSubCode = null;
	private List attachments = new ArrayList();
	private String server = null;
	private String domain = null;
	private String cluster = null;

	public NonConfiguredNotificationRequestImpl() {
	}

	public NotificationType getNotificationType() {
		return notificationType;
	}

	public String getNotificationCode() {
		return notificationCode;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public boolean isConfiguredNotification() {
		return configuredNotification;
	}

	public String getFrom() {
		return from;
	}

	/**
	 * Returns the field itself, so changes the caller makes to the list change this request.
	 */
	public List getNotificationAddressList() {
		return notificationAddressList;
	}

	public void setConfiguredNotification(boolean configuredNotification) {
		this.configuredNotification = configuredNotification;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNotificationCode(String notificationCode) {
		this.notificationCode = notificationCode;
	}

	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Keeps the given list itself, so a later setNotificationAddress adds to the caller's list
	 * too. After a null argument, setNotificationAddress throws NullPointerException.
	 */
	public void setNotificationAddressList(List notificationAddressList) {
		this.notificationAddressList = notificationAddressList;
	}

	/**
	 * Appends the address. For example, two calls on a fresh request leave a list of size two.
	 */
	public void setNotificationAddress(String address) {
		this.notificationAddressList.add(address);
	}

	public String getNotificationLevel() {
		return notificationLevel;
	}

	protected void setNotificationLevel(String notificationLevel) {
		this.notificationLevel = notificationLevel;
	}

	public String getNotificationSubCode() {
		return notificationSubCode;
	}

	public void setNotificationSubCode(String subCode) {
		this.notificationSubCode = subCode;
	}

	public List getAttachmentList() {
		return attachments;
	}

	/**
	 * Replaces the list by reference, as with the address list.
	 */
	public void setAttachmentList(List attachmentList) {
		this.attachments = attachmentList;
	}

	/**
	 * Appends the attachment to whichever list is current, the default one or the one last set.
	 */
	public void setAttachment(String attachment) {
		this.attachments.add(attachment);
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

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

}
