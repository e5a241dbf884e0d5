/*
 * Holds one process-wide account session and runs each account call through NPRequest. The
 * constructor reloads npsn and token from the "npaccount" preferences. Each request carries them
 * through sessionParams, and a successful sign-in replaces and saves both. The first signIn
 * overload builds the parameters. The second sends them, and on a need-resolve answer it keeps
 * them so resolveAlreadyLoginedUser can send them again. The show methods start NPNoticeActivity
 * with a url, a board id and a global flag.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.callalin.npaccount.NPNoticeActivity;
import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kr.co.callalin.npaccount.request.NPRequest;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPPutCouponResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import signin.SignInService;

/**
 * The account SDK's single entry: signs in at the account server and keeps the session (npsn and
 * token), redeems coupons, and opens the notice and web pages. Every listener is answered on the
 * UI thread.
 */
public class NPAccount {

	public interface NPListener {
		void onResult(NPResult result);
	}

	/**
	 * The NX sign-in screen must be started with this request code; onActivityResult ignores any
	 * other.
	 */
	public static final int REQUEST_NX_LOGIN = 38931;
	private static final int LOGIN_TYPE_NX = 1;
	private static final int LOGIN_TYPE_GUEST = 9999;
	/**
	 * Created by the first getInstance(Context); getInstance() returns null until then.
	 */
	private static NPAccount instance;

	/** Set by the game before it starts the coupon screen. */
	public NPListener couponListener;
	public String serviceID;

	private final Context context;
	private final SharedPreferences preferences;
	/**
	 * Posts results to the main thread from whatever thread a request finishes on.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private String npsn;
	private String token;
	/** The last sign-in that was answered 1202, which resolveAlreadyLoginedUser repeats. */
	private Map<String, Object> unresolvedSignIn;

	private NPAccount(Context context) {
		this.context = context.getApplicationContext();
		serviceID = this.context.getString(R.string.npaccount_service_id);
		preferences = this.context.getSharedPreferences("npaccount", Context.MODE_PRIVATE);
		npsn = preferences.getString("npsn", null);
		token = preferences.getString("token", null);
	}

	public static synchronized NPAccount getInstance(Context context) {
		// Synchronized so two first calls cannot build two instances; the context of any later
		// call is ignored.
		if (instance == null) instance = new NPAccount(context);
		return instance;
	}

	public static NPAccount getInstance() {
		return instance;
	}

	public void putCoupon(String couponPin, NPListener listener) {
		// With no prior sign-in, npsn and token are null here.
		Map<String, Object> params = sessionParams();
		params.put("couponPin", couponPin);
		NPRequest.send(NPRequestType.PutCouponPin, params, NPPutCouponResult.class, onUiThread(listener));
	}

	/**
	 * Guests sign in with an id made once per install; Facebook, Google+ and Daum with the account
	 * that their sign-in service gives.
	 */
	public void login(Activity activity, int loginType, NPListener listener) {
		// Every type except guest asks SignInService for the account.
		String memID = loginType == LOGIN_TYPE_GUEST ? guestID() : SignInService.getAccount(activity, loginType);
		signIn(loginType, memID, null, listener);
	}

	/**
	 * Signs in the id and password that NPLoginActivity returned.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NPListener listener) {
		if (requestCode != REQUEST_NX_LOGIN) return;
		if (resultCode == Activity.RESULT_OK) {
			signIn(LOGIN_TYPE_NX, data.getStringExtra("id"), data.getStringExtra("password"), listener);
		} else {
			String text = context.getString(R.string.npres_login_user_canceled);
			// A canceled screen is answered here with no request, tagged as an NX sign-in.
			onUiThread(listener).onResult(new NPResult(NPResult.CODE_LOGIN_USER_CANCELED, text, text, NPRequestType.LoginWithNX.getCode()));
		}
	}

	/**
	 * Repeats the sign-in that was answered 1202, asking the server to switch to the account's own npsn.
	 */
	public void resolveAlreadyLoginedUser(Activity activity, NPListener listener) {
		// Needs an earlier need-resolve answer, which stored this map; the map is changed in
		// place, so the flag stays set in it.
		unresolvedSignIn.put("resolve", true);
		signIn(unresolvedSignIn, listener);
	}

	private void signIn(int loginType, String memID, String password, NPListener listener) {
		Map<String, Object> params = sessionParams();
		params.put("loginType", loginType);
		params.put("memID", memID);
		params.put("password", password);
		signIn(params, listener);
	}

	private void signIn(final Map<String, Object> params, final NPListener listener) {
		// The request type follows the login type, which must be an Integer in params.
		NPRequestType type = NPRequestType.getTypeFromLoginType((Integer) params.get("loginType"));
		NPRequest.send(type, params, NPLoginResult.class, onUiThread(new NPListener() {
			@Override
			public void onResult(NPResult result) {
				if (result.errorCode == 0) {
					npsn = ((NPLoginResult) result).npsn;
					token = ((NPLoginResult) result).token;
					// Saved so the constructor can restore the session after a restart; apply
					// writes in the background.
					preferences.edit().putString("npsn", npsn).putString("token", token).apply();
				} else if (result.errorCode == NPResult.CODE_USING_NPSN_USER_NEED_RESOLVE) {
					// The same map object is kept, so it still holds the session values it was
					// built with.
					unresolvedSignIn = params;
				}
				// The caller hears every answer, success or not, only after the session has been
				// updated.
				listener.onResult(result);
			}
		}));
	}

	private Map<String, Object> sessionParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("svcID", serviceID);
		params.put("npsn", npsn);
		params.put("token", token);
		return params;
	}

	private String guestID() {
		String guestID = preferences.getString("guestID", null);
		if (guestID == null) {
			// Made once and reused, so a guest keeps one id for as long as the app's preferences
			// last.
			guestID = UUID.randomUUID().toString();
			preferences.edit().putString("guestID", guestID).apply();
		}
		return guestID;
	}

	private NPListener onUiThread(final NPListener listener) {
		return new NPListener() {
			@Override
			public void onResult(final NPResult result) {
				// Posting here means the caller's listener never runs on the request thread.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result);
					}
				});
			}
		};
	}

	public void closeNotice() {
		NPAForGideros.noticeClosed();
	}

	public void plateButtonClick(Activity activity, String meta) {
		NPAForGideros.plateButtonClicked(meta);
	}

	public void showNotice(Activity activity) {
		// Board ids "1", "2" and "3" select notice, FAQ and forum; web and account pages pass "0".
		showBoard(activity, "1");
	}

	public void showFAQ(Activity activity) {
		showBoard(activity, "2");
	}

	public void showForum(Activity activity) {
		showBoard(activity, "3");
	}

	public void showWeb(Activity activity, String title, String url) {
		showPage(activity, url, "0", true);
	}

	public void showTermsList(Activity activity, String title) {
		showAccountPage(activity, "terms", null);
	}

	public void showMyAccount(Activity activity, String title) {
		showAccountPage(activity, "account", null);
	}

	public void showGameInfo(Activity activity) {
		showAccountPage(activity, "gameinfo", null);
	}

	public void showHelpCenter(Activity activity, Map<String, String> params) {
		showAccountPage(activity, "helpcenter", params);
	}

	/**
	 * A board page in the notice layout, which appends language, svcID and boardID to its query.
	 */
	private void showBoard(Activity activity, String boardID) {
		// Not global, unlike the account pages.
		showPage(activity, NPRequestType.AWS_PAGE_SERVER + "board?os=android", boardID, false);
	}

	private void showAccountPage(Activity activity, String page, Map<String, ?> params) {
		Uri.Builder uri = Uri.parse(NPRequestType.AWS_PAGE_SERVER + page).buildUpon()
				.appendQueryParameter("svcID", serviceID)
				.appendQueryParameter("npsn", npsn == null ? "" : npsn);
		if (params != null) {
			for (Map.Entry<String, ?> param : params.entrySet()) {
				// Each value is turned into text with String.valueOf, and the builder encodes it.
				uri.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
			}
		}
		showPage(activity, uri.toString(), "0", true);
	}

	private void showPage(Activity activity, String url, String boardID, boolean isGlobal) {
		Intent intent = new Intent(activity, NPNoticeActivity.class);
		intent.putExtra("url", url).putExtra("boardID", boardID).putExtra("isGlobal", isGlobal);
		activity.startActivity(intent);
	}
}
