package com.callalin.npaccount.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner shown while a request runs; back does not dismiss it, so a pending result is not lost.
 */
public class NPProgressDialog extends ProgressDialog {
	public NPProgressDialog(Context context) {
		super(context);
		// Back cannot close it, so whoever shows it must dismiss it.
		setCancelable(false);
	}
}
