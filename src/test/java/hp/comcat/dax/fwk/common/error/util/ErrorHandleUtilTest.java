/*
 * Covers three error-handling paths: parsing an XML error string into an ErrorRecord, wrapping a
 * cause in EventsRuntimeException, and filling the error-code cache only once its database can be
 * reached.
 */
package hp.comcat.dax.fwk.common.error.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.error.ErrorCodeCache;
import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.ErrorRecord;
import hp.comcat.dax.fwk.common.error.EventsRuntimeException;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ErrorHandleUtilTest {

	@Test
	public void readsAnXmlErrorString() throws Exception {
		// The subCode is padded with spaces and is expected back trimmed. Each other element fills
		// one record field, and loadId becomes a Long.
		ErrorHandleException e = ErrorHandleUtil.XmlErrorStringToErrorHandleException(
				"<error><subCode> DB0001 </subCode><procedure>load_prices</procedure><package>pkg_load</package>"
						+ "<detailedMsg>ORA-00001 unique constraint</detailedMsg><solution>Fix the feed</solution>"
						+ "<loadId>42</loadId><sourceSystem>PIM</sourceSystem>"
						+ "<date>02/19/2004 13:30:00 UTC</date></error>");
		ErrorRecord er = e.getErrorRecord();
		assertEquals("DB0001", er.getSubErrorCode());
		assertEquals("load_prices", er.getErrorMethod());
		assertEquals("pkg_load", er.getErrorModule());
		assertEquals("ORA-00001 unique constraint", er.getDetailMessage());
		assertEquals("Fix the feed", er.getSolution());
		assertEquals(Long.valueOf(42), er.getDataLoadId());
		assertEquals("PIM", er.getSourceSystem());
		// The date text is expected to be read with the pattern MM/dd/yyyy HH:mm:ss z, so the zone
		// suffix affects the result.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z").parse("02/19/2004 13:30:00 UTC"), er.getTimestamp());

		// With loadId and the other optional elements absent the record still builds: the load id
		// stays null while source system and timestamp are set.
		er = ErrorHandleUtil.XmlErrorStringToErrorHandleException("<error><subCode>DB0001</subCode>"
				+ "<sourceSystem>PIM</sourceSystem><date>02/19/2004 13:30:00 UTC</date></error>").getErrorRecord();
		assertNull(er.getDataLoadId());
		assertEquals("PIM", er.getSourceSystem());
		assertNotNull(er.getTimestamp());
	}

	@Test
	public void wrappingExceptionsKeepTheirCause() {
		IllegalStateException cause = new IllegalStateException("feed truncated");
		EventsRuntimeException e = new EventsRuntimeException(cause, "load failed");
		assertEquals("load failed", e.getMessage());
		assertSame(cause, e.getCause());
		// The one-argument constructor keeps the cause as well.
		assertSame(cause, new EventsRuntimeException(cause).getCause());
	}

	@Test
	public void errorCodesLoadOnceTheDatabaseAnswers() throws Exception {
		// The pool is configured with IFEXISTS=TRUE before the codes database has been prepared,
		// so the first lookup finds no code and returns null.
		TestDb.daxMgrWithPool("codes", "<drivers>org.h2.Driver</drivers><context id=\"default\"><url>"
				+ TestDb.url("codes") + ";IFEXISTS=TRUE</url><user>sa</user><password></password></context>");
		assertNull(ErrorCodeCache.getErrorCode("hp.comcat.db.Loader", "DB0001"));
		// Once TestDb.daxMgr has prepared the codes database, the same lookup is expected to
		// resolve DB0001 for the Loader class to main code J000001.
		TestDb.daxMgr("codes");
		assertEquals("J000001", ErrorCodeCache.getErrorCode("hp.comcat.db.Loader", "DB0001").getMainCode());
	}
}
