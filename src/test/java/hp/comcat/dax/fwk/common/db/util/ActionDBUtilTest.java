/*
 * Checks that ActionDBUtil loads retry and e-mail settings through a named statement and answers
 * lookups keyed by error code and retry count. TestDb sets up the statement group, the RETRY_INFO
 * table and two rows for code 17. The shared instance is then pointed at the group, statement and
 * key, and doActionDBUtil must run before any lookup.
 */
package hp.comcat.dax.fwk.common.db.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;

import org.junit.Test;

public class ActionDBUtilTest {

	@Test
	public void looksUpRetrySettingsByCodeAndCount() throws Exception {
		DaxMgr mgr = TestDb.daxMgrWithGroups("retry", "<stmt-group id=\"RETRY\"><stmt id=\"getRetryInfo\">"
				+ "SELECT {criErrCode}:= ERR_CODE, {criCnt}:= CNT, {criEmail}:= EMAIL_FLAG, {emailFrom}:= MAIL_FROM,"
				+ " {emailTo}:= MAIL_TO, {emailServer}:= MAIL_SERVER FROM RETRY_INFO</stmt></stmt-group>",
				"CREATE TABLE RETRY_INFO (ERR_CODE NUMBER(6), CNT NUMBER(3), EMAIL_FLAG CHAR(1),"
						+ " MAIL_FROM VARCHAR2(40), MAIL_TO VARCHAR2(40), MAIL_SERVER VARCHAR2(40))",
				"INSERT INTO RETRY_INFO VALUES (17, 1, 'N', ' batch@localhost ', 'ops@localhost', 'localhost')",
				"INSERT INTO RETRY_INFO VALUES (17, 2, 'Y', 'batch@localhost', 'lead@localhost', 'localhost')");
		ActionDBUtil util = ActionDBUtil.getInstance();
		util.setErrorInfoTable("RETRY");
		util.setErrorInfoSelect("getRetryInfo");
		util.setErrorCodeKey("LOAD");
		util.doActionDBUtil(mgr);

		assertFalse(util.getEmailInfo(17, 1));
		// The first row stores the sender with spaces on both sides, and the lookup is expected to
		// return it trimmed.
		assertEquals("batch@localhost", util.getEmailFrom(17, 1));
		// getInstance hands back the already configured object, shown by reading through a fresh
		// call.
		assertEquals("ops@localhost", ActionDBUtil.getInstance().getEmailTo(17, 1));
		assertTrue(util.getEmailInfo(17, 2));
		assertEquals("lead@localhost", util.getEmailTo(17, 2));
		assertEquals("localhost", util.getEmailServer(17, 2));
		// Code 18 has no row: the address lookup yields null while the e-mail flag lookup still
		// reports true.
		assertNull(util.getEmailTo(18, 1));
		assertTrue(util.getEmailInfo(18, 1));
	}
}
