/*
 * Empties the EXAMPLE_ITEM table, inserts three Item rows with autocommit off, then selects them
 * back ordered by ID and prints each one. The names inside braces in the DAX statements (id, name,
 * price) are Item's property names. Inserts use the {?:name} form and the select uses the {name}:=
 * form.
 */
import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;

import java.util.List;

/**
 * The library in short: start the context from conf/, insert rows through DAX statements and
 * select them back into beans. Run from the project root after mvn package:
 *   java -cp "target/classes:target/lib/*" examples/DaxExample.java
 */
public class DaxExample {

	public static class Item {
		private int id;
		private String name;
		private double price;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public String toString() { return "Item[id=" + id + ", name=" + name + ", price=" + price + "]"; }
	}

	public static void main(String[] args) {
		DaxMgr mgr = DaxMgr.getInstance();
		DaxDB db = mgr.getDaxDB();
		db.setAutoCommit(false);
		db.doUpdate(mgr.makeParsedStmt(mgr.makeStmt("DELETE FROM EXAMPLE_ITEM"), null, null, null), new Item());
		String[] names = { "bolt", "nut", "washer" };
		for (int i = 0; i < names.length; i++) {
			Item item = new Item();
			item.setId(i + 1);
			item.setName(names[i]);
			// Ids run 1 to 3 and prices are 0.25 times the id, so bolt is 0.25, nut is 0.5 and
			// washer is 0.75.
			item.setPrice(0.25 * (i + 1));
			db.doUpdate(mgr.makeParsedStmt(mgr.makeStmt(
					"INSERT INTO EXAMPLE_ITEM (ID, NAME, PRICE) VALUES ({?:id}, {?:name}, {?:price})"),
					item, null, null), item);
		}
		db.finish(false);

		List items = mgr.getDaxDB().doSelect(mgr.makeParsedStmt(mgr.makeStmt(
				"SELECT {id}:= ID, {name}:= NAME, {price}:= PRICE FROM EXAMPLE_ITEM ORDER BY ID"),
				null, null, null), Item.class, null);
		// The element filled from the second insert prints as Item[id=2, name=nut, price=0.5].
		for (Object item : items) {
			System.out.println(item);
		}
	}
}
