package kr.co.callalin.util;

import android.util.Log;

/**
 * Log lines of the account SDK, all under one tag.
 */
public class NXLog {
	/**
	 * With one tag, a logcat filter on NXLog shows every line of the SDK.
	 */
	private static final String TAG = "NXLog";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
