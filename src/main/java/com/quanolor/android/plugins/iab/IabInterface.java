/*
 * Contract for an in-app billing backend: activity lifecycle hooks, plus calls to set up, buy,
 * query, restore and finish purchases, and to check for or resume unfinished ones. Products are
 * given as a string-to-string table.
 */
package com.quanolor.android.plugins.iab;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public interface IabInterface {
	void onCreate(WeakReference<Activity> activity);
	void onStart();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onDestroy();
	void init(Object purchaseInfo);
	void setPayload(String purchaseToken);
	void purchase(String appId);
	void check();
	void request(Hashtable<String,String> products);
	void restore();
	void finishPurchase(String purchaseToken);
	void checkUnfinishedPurchase();
	void resumePurchase();
}
