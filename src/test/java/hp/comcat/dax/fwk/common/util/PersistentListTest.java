/*
 * Exercises PersistentList and PersistentMap with Row, which writes and reads itself through a
 * RandomAccessFile. The list test adds 25 rows against a threshold of 10. It then checks that
 * indexed get, insert, remove and both iterators still see the right rows. The map test checks
 * that replaced and removed keys read back correctly.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.ListIterator;

import org.junit.Test;

public class PersistentListTest {

	public static class Row implements SupportPersistence {
		String sku;
		double price;

		public Row() {
		}

		Row(String sku, double price) {
			this.sku = sku;
			this.price = price;
		}

		/**
		 * Fields are written as UTF then double, the same order readFromFile reads them; changing
		 * one without the other would misread every row.
		 */
		public void writeToFile(RandomAccessFile file) throws IOException {
			file.writeUTF(sku);
			file.writeDouble(price);
		}

		public void readFromFile(RandomAccessFile file) throws IOException {
			sku = file.readUTF();
			price = file.readDouble();
		}
	}

	@Test
	public void listMovesToItsFilePastTheThreshold() {
		PersistentList list = new PersistentList(Row.class, 10);
		for (int i = 0; i < 25; i++) {
			list.add(new Row("SKU-" + i, i * 1.5));
		}
		assertEquals(25, list.size());
		assertEquals("SKU-3", ((Row) list.get(3)).sku);
		// Row 24 was built with price 24 * 1.5 = 36.0.
		assertEquals(36.0, ((Row) list.get(24)).price, 0.0001);
		// Inserting at index 2 shifts SKU-2 to index 3.
		list.add(2, new Row("INSERTED", 0));
		assertEquals("INSERTED", ((Row) list.get(2)).sku);
		assertEquals("SKU-2", ((Row) list.get(3)).sku);
		int n = 0;
		for (Object row : list) {
			n++;
		}
		assertEquals(26, n);
		// After the insert there are 26 rows, so index 25 is the last one, SKU-24.
		assertEquals("SKU-24", ((Row) list.remove(25)).sku);
		Iterator it = list.iterator();
		// Removes every row from the third on through the iterator, leaving SKU-0 and SKU-1 of the
		// 25.
		for (int i = 0; it.hasNext(); i++) {
			it.next();
			if (i >= 2) {
				it.remove();
			}
		}
		assertEquals(2, list.size());
		assertEquals("SKU-1", ((Row) list.get(1)).sku);
		ListIterator back = list.listIterator();
		back.next();
		back.next();
		// After two next() calls, previous() returns SKU-1 again, and remove() then deletes that
		// row, leaving only SKU-0.
		assertEquals("SKU-1", ((Row) back.previous()).sku);
		back.remove();
		assertEquals(1, list.size());
		assertEquals("SKU-0", ((Row) list.get(0)).sku);
	}

	@Test
	public void mapReadsItsValuesBackFromTheFile() throws Exception {
		PersistentMap map = new PersistentMap(Row.class);
		map.put("a", new Row("A", 1));
		map.put("b", new Row("B", 2));
		// A second put on "a" replaces the value, so the size stays 2 and get returns A2.
		map.put("a", new Row("A2", 3));
		assertEquals("B", ((Row) map.get("b")).sku);
		assertEquals("A2", ((Row) map.get("a")).sku);
		assertEquals(2, map.size());
		assertEquals("B", ((Row) map.remove("b")).sku);
		assertNull(map.get("c"));
	}
}
