/*
 * A LinearLayout in the activity's context; the constructor keeps none of its other arguments.
 */
package se.daltaria.citygross;

import android.widget.LinearLayout;

public class ShoppingItem extends LinearLayout {
	public ShoppingItem(DaltaRia a, ScanLayout parent, ShoppingData shoppingData) {
		super(a);
	}
}
