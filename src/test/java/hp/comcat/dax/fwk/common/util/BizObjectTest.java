/*
 * Checks BizObject's combined keys, the two-way field-name map and the response-status messages
 * built by BizMgrUtil.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BizObjectTest {

	@Test
	public void combinedKeysJoinFieldsAndLiteralText() {
		BizObject person = new BizObject();
		person.setValue("first", "John");
		person.setValue("last", "Doe");
		// Each ^^name^^ marker is replaced by that field's value and the text between markers is
		// kept, so the same fields come out in either order.
		assertEquals("John Doe", person.getValue("^^first^^ ^^last^^"));
		assertEquals("Doe, John", person.getValue("^^last^^, ^^first^^"));
	}

	@Test
	public void fieldNamesMapBothWays() {
		BizObjectFieldMap map = BizObjectFieldMap.getFieldMap();
		assertEquals("SHORT_DESC", map.getDBObjectFieldName("Product", "short_desc", "CatCategoryMultiDBObject"));
		assertEquals("short_desc", map.getBizObjectFieldName("CatCategoryMultiDBObject", "SHORT_DESC", "Product"));
		// A field with no mapping comes back unchanged.
		assertEquals("unmapped", map.getDBObjectFieldName("Product", "unmapped", "CatCategoryMultiDBObject"));
	}

	@Test
	public void responseStatusMessagesFromTheStatusTable() {
		// Given a name, the message is that name followed by the status text. Given a BizObject
		// instead, its DISPLAY_NAME takes the name's place.
		ResponseStatus byName = BizMgrUtil.getResponseStatus(ResponseStatus.ADD_OK, null, "Catalog 12");
		assertEquals("Catalog 12 added.", byName.getMessage());
		assertEquals(ResponseStatusInfo.OK, byName.getType());

		BizObject product = new BizObject();
		product.setValue("DISPLAY_NAME", "AB-123");
		ResponseStatus byObject = BizMgrUtil.getResponseStatus(ResponseStatus.UPDATE_ON_NON_EXIST, product);
		assertEquals("AB-123 not updated: it does not exist.", byObject.getMessage());
		assertEquals(ResponseStatusInfo.WARNING, byObject.getType());
	}
}
