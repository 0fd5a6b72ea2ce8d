/*
 * Defines string keys for alert data: identity and date, priority, source type and timestamp,
 * customer, product, task, deal, catalog item, message and count.
 */
package hp.comcat.dax.fwk.common.util;

public interface AlertFields {
	public static final String ALERT_KEY = "alert_key";
	public static final String ALERT_ID = "alert_id";
	public static final String ALERT_DATE = "alert_date";
	public static final String ALERT_PRIORITY = "alert_priority";
	public static final String SRC_TYPE = "src_type";
	public static final String SRC_TIMESTAMP = "src_timestamp";
	/**
	 * The constant names spell out CUSTOMER, but their values use the short cust prefix, so
	 * lookups must go through the constants.
	 */
	public static final String CUSTOMER_KEY = "cust_key";
	public static final String CUSTOMER_NAME = "cust_name";
	public static final String PROD = "prod";
	public static final String TASK_ID = "task_id";
	public static final String DEAL_ID = "deal_id";
	public static final String CATALOG_ID = "catalog_id";
	public static final String CATALOG_ITEM_KEY = "catalog_item_key";
	public static final String ALERT_MSG = "alert_msg";
	public static final String ALERT_COUNT = "alert_count";
}
