/*
 * Calls the static Iab entry points for provider "google" in the order the game does, against an
 * IabHelper whose catalog and owned purchases the test fills through static methods. Each test
 * compares the ordered events that GiderosEngine received. startGame launches MTCGActivity before
 * each test and maps the game's name "gems" to the store product id.
 */
package com.quanolor.android.plugins.iab;

import static org.junit.Assert.assertEquals;

import com.quanolor.android.MTCGActivity;
import com.quanolor.android.plugins.iab.frameworks.google.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Hashtable;

import gideros.GiderosEngine;
import kr.co.callalin.npaccount.AppTestCase;

/**
 * Each Iab entry called as the game calls it, once the game's activity has started.
 */
@RunWith(RobolectricTestRunner.class)
public class IabTest extends AppTestCase {
	/**
	 * Game name to product id; product replies are keyed by the game name, giving
	 * {"gems":"$0.99"}.
	 */
	private final Hashtable<String, String> products = new Hashtable<String, String>();

	@Before
	public void startGame() {
		Robolectric.buildActivity(MTCGActivity.class).setup();
		products.put("gems", "duel.gems.100");
	}

	@Test
	public void anOwnedPurchaseIsCheckedResumedAndFinished() {
		IabHelper.addProduct("duel.gems.100", "$0.99");
		Iab.init("google", "app-public-key");
		Iab.check("google");
		Iab.request("google", products);
		// With nothing owned the check answers false; after addOwnedPurchase the same check
		// answers true.
		Iab.checkUnfinishedPurchase("google");
		IabHelper.addOwnedPurchase("duel.gems.100", "token-1");
		Iab.checkUnfinishedPurchase("google");
		// Resume reports the owned purchase, restore reports it again before restoreComplete, and
		// after finishPurchase the last resume reports nothing.
		Iab.resumePurchase("google");
		Iab.restore("google");
		Iab.finishPurchase("google", "token-1");
		Iab.resumePurchase("google");
		assertEquals(Arrays.asList("iab.available google ", "iab.productsComplete google {\"gems\":\"$0.99\"}",
				"iab.unfinishedPurchaseCheckedComplete google false", "iab.unfinishedPurchaseCheckedComplete google true",
				"iab.purchaseComplete google duel.gems.100 token-1", "iab.purchaseComplete google duel.gems.100 token-1",
				"iab.restoreComplete google ", "iab.finishPurchaseComplete google token-1"), GiderosEngine.received());
	}

	@Test
	public void aPurchaseIsNotPaid() {
		Iab.init("google", "app-public-key");
		// The payload adds no event of its own.
		Iab.setPayload("google", "order-7");
		// The product was never paid, so purchase fails with code 1, and finishing a token that no
		// purchase holds fails too.
		Iab.purchase("google", "duel.gems.100");
		Iab.finishPurchase("google", "token-9");
		assertEquals(Arrays.asList("iab.purchaseError google {\"code\":\"1\", \"message\":\"duel.gems.100 was not paid.\"}",
				"iab.finishPurchaseError google {\"message\":\"Unknown purchase token-9\"}"), GiderosEngine.received());
	}

	@Test
	public void withoutBillingEveryQueryFails() {
		// An empty key is expected to leave billing unavailable, so every later query fails with
		// code 3.
		Iab.init("google", "");
		Iab.check("google");
		Iab.request("google", products);
		Iab.checkUnfinishedPurchase("google");
		Iab.restore("google");
		String error = "google {\"code\":\"3\", \"message\":\"";
		assertEquals(Arrays.asList("iab.notAvailable google ", "iab.productsError " + error + "Billing is not set up.\"}",
				"iab.unfinishedPurchaseCheckedError " + error + "Request Failed\"}",
				"iab.restoreError " + error + "Billing is not set up.\"}"), GiderosEngine.received());
	}
}
