/*
 * Converts density-independent sizes to pixels and reads the display's height in pixels.
 */
package kr.co.callalin.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen measures for layouts built in code.
 */
public class DeviceUtil {

	public static int dipToPix(Context context, int dip) {
		// Adding 0.5 rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenHeight(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
