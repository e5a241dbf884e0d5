/*
 * Carries out the plugin's store contract on Google Play through IabHelper. init builds the helper
 * and records in available whether setup succeeded. request reads prices, purchase launches the
 * buy flow, and finishPurchase consumes. Each inventory answer replaces the unfinished table with
 * the purchases the store reports, and purchase adds to it, so resumePurchase and finishPurchase
 * work from the latest state. onCreate must run before init, which reads the activity reference,
 * and init must run before any call that uses helper.
 */
package com.quanolor.android.plugins.iab.frameworks;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.quanolor.android.plugins.iab.Iab;
import com.quanolor.android.plugins.iab.IabInterface;
import com.quanolor.android.plugins.iab.frameworks.google.IabHelper;
import com.quanolor.android.plugins.iab.frameworks.google.IabResult;
import com.quanolor.android.plugins.iab.frameworks.google.Inventory;
import com.quanolor.android.plugins.iab.frameworks.google.Purchase;
import com.quanolor.android.plugins.iab.frameworks.google.SkuDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Google Play billing for the plugin: each call goes through IabHelper and its outcome is reported
 * through Iab. Purchases that are owned but not yet finished are kept by their token until
 * finishPurchase consumes them.
 */
public class IabGoogle implements IabInterface {
	/**
	 * The request code that the purchase flow is launched with.
	 */
	private static final int RC_REQUEST = 10001;

	private WeakReference<Activity> activity;
	private IabHelper helper;
	private boolean available;
	private String payload = "";
	/**
	 * Maps token to purchase. updateInventory and a successful purchase fill it, and each
	 * successful consume removes one entry.
	 */
	private final Hashtable<String, Purchase> unfinished = new Hashtable<String, Purchase>();

	@Override
	public void onCreate(WeakReference<Activity> activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// The store's service is bound from init, not from the activity's start.
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (helper != null) helper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (helper != null) helper.dispose();
		// Cleared after dispose so a later onActivityResult skips the helper.
		helper = null;
	}

	/**
	 * purchaseInfo is the app's public key at the store.
	 */
	@Override
	public void init(Object purchaseInfo) {
		// String.valueOf turns a null key into the text "null".
		helper = new IabHelper(activity.get(), String.valueOf(purchaseInfo));
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// Set asynchronously and false until then, so a check before setup finishes
				// reports notAvailable.
				available = result.isSuccess();
			}
		});
	}

	@Override
	public void check() {
		if (available) Iab.available(this);
		else Iab.notAvailable(this);
	}

	/**
	 * Reports the store's price of each product, by the game's name for it.
	 */
	@Override
	public void request(final Hashtable<String, String> products) {
		// true asks for product details too; the ids queried are the store ids, which are the
		// table's values.
		helper.queryInventoryAsync(true, new ArrayList<String>(products.values()), new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isFailure()) {
					Iab.productsError(IabGoogle.this, error(result));
					return;
				}
				updateInventory(inv);
				Hashtable<String, String> prices = new Hashtable<String, String>();
				for (Map.Entry<String, String> product : products.entrySet()) {
					SkuDetails details = inv.getSkuDetails(product.getValue());
					// Products without details are left out: {"gem":"sku.gem"} with no details for
					// sku.gem gives "{}".
					if (details != null) prices.put(product.getKey(), details.getPrice());
				}
				Iab.productsComplete(IabGoogle.this, new Gson().toJson(prices));
			}
		});
	}

	@Override
	public void setPayload(String purchaseToken) {
		// Kept until replaced and sent with every later purchase flow.
		payload = purchaseToken;
	}

	@Override
	public void purchase(String appId) {
		helper.launchPurchaseFlow(activity.get(), appId, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					Iab.purchaseError(IabGoogle.this, error(result));
				} else {
					unfinished.put(purchase.getToken(), purchase);
					Iab.purchaseComplete(IabGoogle.this, purchase.getSku(), purchase.getToken());
				}
			}
		}, payload);
	}

	/**
	 * Reports each owned purchase again, then restoreComplete.
	 */
	@Override
	public void restore() {
		helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isFailure()) {
					Iab.restoreError(IabGoogle.this, error(result));
					return;
				}
				updateInventory(inv);
				// Reports purchaseComplete for each owned purchase before restoreComplete.
				resumePurchase();
				Iab.restoreComplete(IabGoogle.this);
			}
		});
	}

	@Override
	public void finishPurchase(final String purchaseToken) {
		// Only tokens from the last inventory or from a purchase are known; any other token is
		// refused without a store call.
		Purchase purchase = unfinished.get(purchaseToken);
		if (purchase == null) {
			Iab.finishPurchaseError(this, "{\"message\":\"Unknown purchase " + purchaseToken + "\"}");
			return;
		}
		helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isFailure()) {
					Iab.finishPurchaseError(IabGoogle.this, error(result));
				} else {
					// Removed only after a successful consume, so a failed consume can be retried
					// with the same token.
					unfinished.remove(purchaseToken);
					Iab.finishPurchaseComplete(IabGoogle.this, purchaseToken);
				}
			}
		});
	}

	@Override
	public void checkUnfinishedPurchase() {
		helper.queryInventoryAsync(new IabUnfinishedPurchaseChecked(this));
	}

	/**
	 * Reports each purchase of the last inventory that is not finished yet, for the game to finish.
	 */
	@Override
	public void resumePurchase() {
		for (Purchase purchase : unfinished.values()) {
			Iab.purchaseComplete(this, purchase.getSku(), purchase.getToken());
		}
	}

	void updateInventory(Inventory inv) {
		unfinished.clear();
		for (Purchase purchase : inv.getAllPurchases()) unfinished.put(purchase.getToken(), purchase);
	}

	private static String error(IabResult result) {
		// The code is quoted as text: response 5 with message "Bad" gives {"code":"5",
		// "message":"Bad"}.
		return String.format("{\"code\":\"%d\", \"message\":\"%s\"}", result.getResponse(), result.getMessage());
	}
}
