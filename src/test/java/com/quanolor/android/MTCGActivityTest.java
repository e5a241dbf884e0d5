/*
 * Launches MTCGActivity with a push JSON in its "pushBundle" extra and checks the game receives it
 * as one event.
 */
package com.quanolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import gideros.GiderosEngine;
import kr.co.callalin.npaccount.AppTestCase;
import kr.co.callalin.npaccount.NPAccount;

/**
 * The start: launching the game's activity as a notification tap does. Run alone, it prints what
 * the app shows and what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCGActivityTest extends AppTestCase {

	@Test
	public void launchHandsThePushToTheGame() {
		// The same extra that a tapped push notification carries, as GcmIntentServiceTest checks.
		String push = "{\"msgType\":\"gift\",\"message\":\"A gift has arrived\"}";
		MTCGActivity activity = Robolectric.buildActivity(MTCGActivity.class,
				new Intent(app, MTCGActivity.class).putExtra("pushBundle", push)).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("MTCGActivity shows \"" + activity.getTitle() + "\": " + content.getChildAt(0));
		System.out.println("The game received: " + GiderosEngine.received());
		// The JSON reaches the game unchanged, after the event name and a space.
		assertEquals(Collections.singletonList("npa.message " + push), GiderosEngine.received());
		// AppTestCase clears the instance before each test, so a non-null one is expected once the
		// game has launched.
		assertNotNull(NPAccount.getInstance());
	}
}
