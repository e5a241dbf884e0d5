package com.callalin.npaccount.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a second click arriving within a second of the first, so one tap
 * never opens the same screen twice.
 */
public abstract class NPSingleClickListener implements View.OnClickListener {
	private static final long MIN_INTERVAL = 1000;
	/**
	 * Starting at minus the interval lets the very first click through, even when elapsedRealtime
	 * is still below 1000 just after boot.
	 */
	private long lastClickTime = -MIN_INTERVAL;

	public abstract void onSingleClick(View view);

	@Override
	public final void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < MIN_INTERVAL) return;
		lastClickTime = now;
		onSingleClick(view);
	}
}
