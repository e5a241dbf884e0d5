package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver, which is not served here: starts a
 * service under a partial wake lock, which the service releases with completeWakefulIntent.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "wakeLockId";
	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();
	private static int lastWakeLockId;

	public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakefulBroadcastReceiver");
		// Held without timeout, even if startService fails; the support library locks only a
		// started service, for at most a minute.
		wakeLock.acquire();
		wakeLocks.put(++lastWakeLockId, wakeLock);
		return context.startService(intent.putExtra(EXTRA_WAKE_LOCK_ID, lastWakeLockId));
	}

	public static synchronized void completeWakefulIntent(Intent intent) {
		PowerManager.WakeLock wakeLock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
		if (wakeLock != null) wakeLock.release();
	}
}
