package com.quanolor.android.plugins.iab.frameworks.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store's billing service behind IabHelper, which is not rebuilt here. It
 * answers unpaid: no purchase is ever paid, the store knows no product and the inventory is empty,
 * unless a test's own call adds a product or an owned purchase. Listeners are answered at once.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private static final Map<String, SkuDetails> catalog = new LinkedHashMap<String, SkuDetails>();
	private final String publicKey;
	private boolean setupDone;

	public IabHelper(Context context, String base64PublicKey) {
		publicKey = base64PublicKey;
	}

	/** A test's own call: the store sells sku at price. */
	public static synchronized void addProduct(String sku, String price) {
		catalog.put(sku, new SkuDetails(price));
	}

	/** A test's own call: the user owns a purchase of sku that is not consumed yet. */
	public static synchronized void addOwnedPurchase(String sku, String token) {
		owned.put(sku, new Purchase(sku, token));
	}

	/** Billing sets up only for an app that gives its public key. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = publicKey != null && !publicKey.isEmpty();
		listener.onIabSetupFinished(setupDone ? result(BILLING_RESPONSE_RESULT_OK, "Setup successful.") : notSetUp());
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		// The real helper throws IllegalStateException here; this stub reports a failure.
		if (!setupDone) {
			listener.onQueryInventoryFinished(notSetUp(), null);
			return;
		}
		Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			inventory.purchases.putAll(owned);
			if (querySkuDetails && moreSkus != null) {
				for (String sku : moreSkus) {
					if (catalog.containsKey(sku)) inventory.skuDetails.put(sku, catalog.get(sku));
				}
			}
		}
		listener.onQueryInventoryFinished(result(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// Always reports cancelled without showing the store, unlike the real helper, which starts
		// the purchase flow.
		listener.onIabPurchaseFinished(setupDone ? result(BILLING_RESPONSE_RESULT_USER_CANCELED, sku + " was not paid.") : notSetUp(), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean consumed;
		synchronized (IabHelper.class) {
			consumed = setupDone && owned.remove(purchase.getSku()) != null;
		}
		listener.onConsumeFinished(purchase, consumed ? result(BILLING_RESPONSE_RESULT_OK, "Consumed.")
				: result(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, purchase.getSku() + " is not owned."));
	}

	/** Purchases are answered at once, so no activity result is ever this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false, unlike the real helper, which handles its own request code.
		return false;
	}

	public void dispose() {
		setupDone = false;
	}

	private static IabResult result(int response, String message) {
		return new IabResult(response, message);
	}

	private static IabResult notSetUp() {
		return result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
	}
}
