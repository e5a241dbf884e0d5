package com.quanolor.android.plugins.iab.frameworks.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the billing stand-in (see IabHelper): the owned purchases and product details that an
 * inventory query found, by product id.
 */
public class Inventory {
	final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
	final Map<String, SkuDetails> skuDetails = new LinkedHashMap<String, SkuDetails>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}
}
