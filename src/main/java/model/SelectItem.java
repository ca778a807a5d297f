/*
 * Pairs a value with a display name; the constructor sets both fields.
 */
package model;

public class SelectItem {	
	public String ItemValue;
	public String ItemName;
	public SelectItem(String ItemValue, String ItemName)
	{
		this.ItemValue = ItemValue;
		this.ItemName  = ItemName;
	}
	
}
