package com.quanolor.android.plugins.iab.frameworks.google;

/**
 * Part of the billing stand-in (see IabHelper): a product that the store sells, with its price.
 */
public class SkuDetails {
	private final String price;

	SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
