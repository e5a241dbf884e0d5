/*
 * Inventory-query callback for IabGoogle. On success it reports whether any configured product
 * still has an owned purchase; on failure it reports a JSON error.
 */
package com.quanolor.android.plugins.iab.frameworks;

import android.util.Log;

import com.quanolor.android.plugins.iab.Iab;
import com.quanolor.android.plugins.iab.frameworks.google.IabHelper;
import com.quanolor.android.plugins.iab.frameworks.google.IabResult;
import com.quanolor.android.plugins.iab.frameworks.google.Inventory;

import java.util.Enumeration;
import java.util.Hashtable;

class IabUnfinishedPurchaseChecked implements IabHelper.QueryInventoryFinishedListener {

	IabGoogle caller;

	public IabUnfinishedPurchaseChecked(IabGoogle parent) {
		caller = parent;
	}

	public void onQueryInventoryFinished (IabResult result, Inventory inv) {
		if (result.isFailure()) {
			// The code is quoted as a string in the JSON. For example, a response of 7 gives
			// {"code":"7", "message":"Request Failed"}.
			String outputMessage = String.format("{\"code\":\"%d\", \"message\":\"%s\"}", result.getResponse(), "Request Failed");
			Log.d("MTCG",outputMessage);
			Iab.unfinishedPurchaseCheckedError(caller, outputMessage);
		} else {
			// The inventory is stored on the caller before the product check runs.
			caller.updateInventory(inv);
			Hashtable<String, String> ownProductHashTable = Iab.getProducts(caller);
			Enumeration<String> productsIterator = ownProductHashTable.keys();

			boolean hasUnfinished = false;

			while(productsIterator.hasMoreElements()) {
				String prodName = productsIterator.nextElement();
				// The lookup uses the table's values, not its keys. The loop stops at the first
				// product with a purchase, and an empty table leaves hasUnfinished false.
				if (inv.hasPurchase(ownProductHashTable.get(prodName))) {
					hasUnfinished = true;
					break;
				}
			}

			Iab.unfinishedPurchaseCheckedComplete(caller, hasUnfinished);
		}
	}
}
