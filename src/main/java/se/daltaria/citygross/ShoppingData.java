/*
 * Holds a shop ID, an item ID and a text. Two entries match when both IDs agree, and the text is
 * not compared.
 */
package se.daltaria.citygross;

public class ShoppingData {
	private int			shopID;
	private int			itemID;
	private String		text;

	public ShoppingData(int shopID, int itemID, String text){
		this.shopID = shopID;
		this.itemID = itemID;
		this.text = text;
	}
	public int getShopID() { return shopID; }
	public int getNumberOfItems() { return shopID; }
	public int getItemID() { return itemID; }
	public String getText() { return text; }
	public boolean equals(ShoppingData shoppingData)
	{ 
	 return shoppingData.getShopID() == shopID && shoppingData.getItemID() == itemID;
	}
}
