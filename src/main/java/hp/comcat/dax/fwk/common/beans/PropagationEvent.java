/*
 * Holds one propagation event as a mutable serializable bean: identifiers, a priority and position
 * within a group, up to three object id/type pairs, status codes, a where clause and SQL text.
 * Every getter and setter is a plain field access with no checks, so any value, including null, is
 * accepted. Several fields start with defaults that stay until a setter replaces them. It
 * implements Comparable, but every comparison returns 0, so a stable sort such as Collections.sort
 * leaves events in their input order.
 */
package hp.comcat.dax.fwk.common.beans;

import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.io.Serializable;

public class PropagationEvent implements Serializable, Comparable {

	/**
	 * Being static, this logger is shared by every instance and is not written out when an event
	 * is serialized.
	 */
	private static LoggerInfo logInfo = new LoggerInfo(
			"hp.comcat.evf.events.PropagationEvent");
	/**
	 * Fields have package access, so classes in this package can read or write them directly,
	 * bypassing the accessors.
	 */
	Long propagationEventId;
	/**
	 * Defaults to 20 for any event whose priority is never set.
	 */
	Long priority = new Long(20);
	Long propagationEventsGroupId;
	/**
	 * Defaults to 1, placing a new event first in its group unless a setter says otherwise.
	 */
	Long orderInGroup = new Long(1);
	String processType;
	Long dataLoadId;
	String propagationObjectId1;
	String propagationObjectId2;
	String propagationObjectId3;
	/**
	 * Only the first object type has a default; the second and third start as null.
	 */
	String propagationObjectType1 = "CATALOG_ID";
	String propagationObjectType2;
	String propagationObjectType3;
	String completionCode;
	String processingStatus;
	String whereClause;
	/**
	 * A new event targets this server name until setServer is called.
	 */
	String server = "AdminServer";
	/**
	 * Starts as "N"; the bean stores whatever flag string is set without checking it.
	 */
	String eventSkipFlag = "N";
	String sql;
    String sourceSystem;

    public String getSourceSystem() { return sourceSystem; }
    public void setSourceSystem(String sourceSystem) { this.sourceSystem = sourceSystem; }

	public static LoggerInfo getLogInfo() {
		return logInfo;
	}

	/**
	 * Replaces the logger for all instances at once, not only the receiver.
	 */
	public static void setLogInfo(LoggerInfo loginfo) {
		PropagationEvent.logInfo = loginfo;
	}

	public Long getPropagationEventId() {
		return propagationEventId;
	}

	public void setPropagationEventId(Long propagationEventId) {
		this.propagationEventId = propagationEventId;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Long getPropagationEventsGroupId() {
		return propagationEventsGroupId;
	}

	public void setPropagationEventsGroupId(Long propagationEventsGroupId) {
		this.propagationEventsGroupId = propagationEventsGroupId;
	}

	public Long getOrderInGroup() {
		return orderInGroup;
	}

	public void setOrderInGroup(Long orderInGroup) {
		this.orderInGroup = orderInGroup;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public Long getDataLoadId() {
		return dataLoadId;
	}

	public void setDataLoadId(Long dataLoadId) {
		this.dataLoadId = dataLoadId;
	}

	public String getPropagationObjectId1() {
		return propagationObjectId1;
	}

	public void setPropagationObjectId1(String propagationObjectId1) {
		this.propagationObjectId1 = propagationObjectId1;
	}

	public String getPropagationObjectId2() {
		return propagationObjectId2;
	}

	public void setPropagationObjectId2(String propagationObjectId2) {
		this.propagationObjectId2 = propagationObjectId2;
	}

	public String getPropagationObjectId3() {
		return propagationObjectId3;
	}

	public void setPropagationObjectId3(String propagationObjectId3) {
		this.propagationObjectId3 = propagationObjectId3;
	}

	public String getPropagationObjectType1() {
		return propagationObjectType1;
	}

	public void setPropagationObjectType1(String propagationObjectType1) {
		this.propagationObjectType1 = propagationObjectType1;
	}

	public String getPropagationObjectType2() {
		return propagationObjectType2;
	}

	public void setPropagationObjectType2(String propagationObjectType2) {
		this.propagationObjectType2 = propagationObjectType2;
	}

	public String getPropagationObjectType3() {
		return propagationObjectType3;
	}

	public void setPropagationObjectType3(String propagationObjectType3) {
		this.propagationObjectType3 = propagationObjectType3;
	}

	public String getCompletionCode() {
		return completionCode;
	}

	public void setCompletionCode(String completionCode) {
		this.completionCode = completionCode;
	}

	public String getProcessingStatus() {
		return processingStatus;
	}

	public void setProcessingStatus(String processingStatus) {
		this.processingStatus = processingStatus;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getEventSkipFlag() {
		return eventSkipFlag;
	}

	public void setEventSkipFlag(String eventSkipFlag) {
		this.eventSkipFlag = eventSkipFlag;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * No ordering is defined: every event compares equal.
	 * 
	 * @param tempobj
	 *            the event to compare with
	 * @return always 0
	 */
	public int compareTo(Object tempobj) {
		int retVal = 0;
		PropagationEvent t = null;
		// A null argument casts without error, while any other non-event type throws
		// ClassCastException, which is printed here and then ignored, so the call still returns 0.
		try {
			t = (PropagationEvent) tempobj;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

}
