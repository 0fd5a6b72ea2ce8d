package hp.comcat.dax.fwk.common.error.util;

import static org.junit.Assert.assertEquals;

import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.ErrorRecord;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ErrorHandleUtilTest {

	@Test
	public void readsAnXmlErrorString() throws Exception {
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
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z").parse("02/19/2004 13:30:00 UTC"), er.getTimestamp());
	}
}
