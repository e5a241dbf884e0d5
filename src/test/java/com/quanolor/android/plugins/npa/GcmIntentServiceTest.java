/*
 * Feeds cloud messages through the app's receiver and GcmIntentService as Android does. When
 * MTCGActivity is the top task and the screen is interactive, a message goes to GiderosEngine as
 * "npa.message" with a JSON body; with the screen off or no game on top it becomes a notification
 * that opens the game with that JSON. gameInFront sets both conditions through the ActivityManager
 * and PowerManager shadows, and deliver checks the wake lock is held only until the service has
 * run.
 */
package com.quanolor.android.plugins.npa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import com.quanolor.android.MTCGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;
import java.util.List;

import gideros.GiderosEngine;
import kr.co.callalin.npaccount.AppTestCase;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest extends AppTestCase {
	/**
	 * Fields missing from the bundle get defaults (empty senderNPSN, notificationID 0, repeat and
	 * isLocalPush false), and meta is embedded as a JSON object, not a string.
	 */
	private static final String JSON = "{\"msgType\":\"gift\",\"senderNPSN\":\"\",\"message\":\"A gift has arrived\","
			+ "\"notificationID\":0,\"repeat\":false,\"isLocalPush\":false,\"meta\":{\"item\":7}}";

	private void gameInFront(boolean screenOn) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MTCGActivity.class);
		// A single task whose top activity is the game.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
	}

	private static Bundle gift() {
		Bundle push = new Bundle();
		push.putString("msgType", "gift");
		push.putString("message", "A gift has arrived");
		// Meta arrives as a JSON string; without it the body carries meta as "".
		push.putString("meta", "{\"item\":7}");
		return push;
	}

	/** Sends a cloud message to the app as Android does, and runs the service that it starts. */
	private void deliver(Bundle extras) {
		// Idling the looper runs the receiver, which starts the service under a wake lock;
		// Robolectric only records the start, so the test creates the service and calls
		// onHandleIntent itself.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aMessageReachesTheGameInFront() {
		gameInFront(true);
		deliver(gift());
		assertEquals(Collections.singletonList("npa.message " + JSON), GiderosEngine.received());
		assertTrue(notifications().isEmpty());

		Bundle withoutMeta = gift();
		withoutMeta.remove("meta");
		deliver(withoutMeta);
		// The message without meta is the second event received.
		assertEquals("npa.message " + JSON.replace("{\"item\":7}", "\"\""), GiderosEngine.received().get(1));
	}

	@Test
	public void aMessageWithTheScreenOffBecomesANotificationThatOpensTheGame() {
		gameInFront(false);
		deliver(gift());
		// Each delivery adds a notification, so two identical gifts leave two.
		deliver(gift());
		Notification notification = notifications().get(0);
		assertEquals("A gift has arrived", notification.extras.getString(Notification.EXTRA_TEXT));
		// The tap reopens the game with the JSON in "pushBundle", the extra MTCGActivityTest
		// launches with.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MTCGActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(JSON, tap.getStringExtra("pushBundle"));
		assertEquals(2, notifications().size());
		assertTrue(GiderosEngine.received().isEmpty());

		// With no task on top, even a screen that is on gives a third notification.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		deliver(gift());
		assertEquals(3, notifications().size());
	}

	@Test
	public void otherMessageTypesAreIgnored() {
		gameInFront(true);
		Bundle error = gift();
		// A message_type extra makes getMessageType return that type instead of "gcm", and such
		// messages reach nothing in the game.
		error.putString("message_type", "send_error");
		deliver(error);
		assertTrue(GiderosEngine.received().isEmpty());
	}

	@Test
	public void aLocalPushFollowsTheSameRule() {
		Bundle push = gift();
		push.putBoolean("isLocalPush", true);
		gameInFront(true);
		// onLocalPush is called directly, with no broadcast or wake lock, and its body shows
		// isLocalPush true.
		GcmIntentService.onLocalPush(app, push);
		assertEquals(Collections.singletonList("npa.message " + JSON.replace("\"isLocalPush\":false", "\"isLocalPush\":true")), GiderosEngine.received());
		gameInFront(false);
		GcmIntentService.onLocalPush(app, push);
		assertEquals(1, notifications().size());
	}
}
