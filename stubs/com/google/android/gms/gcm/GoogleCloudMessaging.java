package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's cloud messaging client, which is not served here; only the members that
 * the app calls.
 */
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	public static GoogleCloudMessaging getInstance(Context context) {
		// A new object each call, unlike the library's one shared instance.
		return new GoogleCloudMessaging();
	}

	/**
	 * "gcm" for a plain message; otherwise the type that the message's "message_type" extra names
	 * (such as "send_error" or "deleted_messages").
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
