package com.callalin.npaccount;

import android.content.Context;

import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * The account screens' texts, and the app's own text for the error codes that the client itself
 * produces.
 */
public class NPStringResource {

	public static String getText(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * Codes without an app text keep the text that the server sent.
	 */
	public static void convertErrorText(Context context, NPResult result) {
		int resId;
		// Only these four client-side codes get the app's text. Any other code returns early and
		// leaves errorText as the server sent it.
		switch (result.errorCode) {
			case NPResult.CODE_INVALID_NETWORK:
				resId = R.string.npres_invalid_network;
				break;
			case NPResult.CODE_NEED_AUTH:
				resId = R.string.npres_need_auth;
				break;
			case NPResult.CODE_EMAIL_LOGIN_PASSWORD_INVAILD:
				resId = R.string.npres_password_invalid;
				break;
			case NPResult.CODE_LOGIN_USER_CANCELED:
				resId = R.string.npres_login_user_canceled;
				break;
			default:
				return;
		}
		result.errorText = getText(context, resId);
	}
}
