/*
 * Sends each billing call from the game to a store framework chosen by name, and sends each
 * framework's outcomes back to the game as "iab.<event>" dispatches. onCreate registers one
 * framework, IabGoogle under "google", and each lifecycle method passes the call to every
 * registered framework. onDestroy empties both tables, so onCreate must run again before any call
 * that takes a name. request stores a product table per framework, and that framework gets it back
 * through getProducts. report finds the caller's name by identity, so an unregistered caller
 * reaches the game with nothing.
 */
package com.quanolor.android.plugins.iab;

import android.app.Activity;
import android.content.Intent;

import com.quanolor.android.plugins.iab.frameworks.IabGoogle;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

import gideros.GiderosEngine;

/**
 * The billing plugin as the game calls it: each entry names a store framework ("google") and is
 * handed to it. The frameworks report back through the static methods below, which hand each
 * outcome to the game.
 */
public class Iab {
	/**
	 * Maps a framework's name to the framework; report walks this map the other way to put the
	 * name before the data.
	 */
	private static final Hashtable<String, IabInterface> sIabs = new Hashtable<String, IabInterface>();
	/**
	 * Keyed by the framework object itself, so a framework can ask for its products without
	 * knowing its name.
	 */
	private static final Hashtable<IabInterface, Hashtable<String, String>> sProducts = new Hashtable<IabInterface, Hashtable<String, String>>();

	public static void onCreate(Activity activity) {
		sIabs.put("google", new IabGoogle());
		for (IabInterface iab : sIabs.values()) iab.onCreate(new WeakReference<Activity>(activity));
	}

	public static void onStart() {
		for (IabInterface iab : sIabs.values()) iab.onStart();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IabInterface iab : sIabs.values()) iab.onActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		for (IabInterface iab : sIabs.values()) iab.onDestroy();
		sIabs.clear();
		sProducts.clear();
	}

	public static void init(String iab, Object purchaseInfo) {
		// iab must be a name that onCreate registered; for any other name get returns null and the
		// call throws NullPointerException, as in every entry below that takes a name.
		sIabs.get(iab).init(purchaseInfo);
	}

	public static void check(String iab) {
		sIabs.get(iab).check();
	}

	/**
	 * products maps the game's product names to the store's product ids; the framework keeps it
	 * for its later calls.
	 */
	public static void request(String iab, Hashtable<String, String> products) {
		// Stored before the request is sent so the table is there while the answer is pending; a
		// second request replaces it.
		sProducts.put(sIabs.get(iab), products);
		sIabs.get(iab).request(products);
	}

	public static void purchase(String iab, String appId) {
		sIabs.get(iab).purchase(appId);
	}

	public static void setPayload(String iab, String purchaseToken) {
		sIabs.get(iab).setPayload(purchaseToken);
	}

	public static void restore(String iab) {
		sIabs.get(iab).restore();
	}

	public static void finishPurchase(String iab, String purchaseToken) {
		sIabs.get(iab).finishPurchase(purchaseToken);
	}

	public static void checkUnfinishedPurchase(String iab) {
		sIabs.get(iab).checkUnfinishedPurchase();
	}

	public static void resumePurchase(String iab) {
		sIabs.get(iab).resumePurchase();
	}

	public static Hashtable<String, String> getProducts(IabInterface caller) {
		Hashtable<String, String> products = sProducts.get(caller);
		// Returns an empty table instead of null, so a caller can iterate with no check.
		return products == null ? new Hashtable<String, String>() : products;
	}

	public static void available(IabInterface caller) {
		report(caller, "available", "");
	}

	public static void notAvailable(IabInterface caller) {
		report(caller, "notAvailable", "");
	}

	public static void productsComplete(IabInterface caller, String products) {
		report(caller, "productsComplete", products);
	}

	public static void productsError(IabInterface caller, String error) {
		report(caller, "productsError", error);
	}

	public static void purchaseComplete(IabInterface caller, String productId, String purchaseToken) {
		// Joins id and token with one space; "sku1" and "tok9" reach the game as "google sku1
		// tok9".
		report(caller, "purchaseComplete", productId + " " + purchaseToken);
	}

	public static void purchaseError(IabInterface caller, String error) {
		report(caller, "purchaseError", error);
	}

	public static void restoreComplete(IabInterface caller) {
		report(caller, "restoreComplete", "");
	}

	public static void restoreError(IabInterface caller, String error) {
		report(caller, "restoreError", error);
	}

	public static void finishPurchaseComplete(IabInterface caller, String purchaseToken) {
		report(caller, "finishPurchaseComplete", purchaseToken);
	}

	public static void finishPurchaseError(IabInterface caller, String error) {
		report(caller, "finishPurchaseError", error);
	}

	public static void unfinishedPurchaseCheckedComplete(IabInterface caller, boolean hasUnfinished) {
		report(caller, "unfinishedPurchaseCheckedComplete", String.valueOf(hasUnfinished));
	}

	public static void unfinishedPurchaseCheckedError(IabInterface caller, String error) {
		report(caller, "unfinishedPurchaseCheckedError", error);
	}

	/**
	 * The game hears "iab.<event>" with the framework's name before the event's data.
	 */
	private static void report(IabInterface caller, String event, String data) {
		for (Map.Entry<String, IabInterface> iab : sIabs.entrySet()) {
			// Compares by identity. For "available" the game gets "iab.available" with "google "
			// and a trailing space, because the data is empty.
			if (iab.getValue() == caller) GiderosEngine.dispatch("iab." + event, iab.getKey() + " " + data);
		}
	}
}
