/*
 * Bean for a row of the ITEM table. The DAX tests map its id, name and price columns through the
 * getters and setters and select into it by Item.class.
 */
package hp.comcat.dax.fwk.common.db.dax;

/** A row of the tests' ITEM table. */
public class Item {
	private int id;
	private String name;
	private double price;

	public Item() {
	}

	public Item(int id, String name, double price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
}
