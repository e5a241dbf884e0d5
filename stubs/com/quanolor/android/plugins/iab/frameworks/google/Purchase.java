package com.quanolor.android.plugins.iab.frameworks.google;

/**
 * Part of the billing stand-in (see IabHelper): an owned purchase of a product.
 */
public class Purchase {
	private final String sku;
	private final String token;

	Purchase(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
