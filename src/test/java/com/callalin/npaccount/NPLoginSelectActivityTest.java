/*
 * Drives the login select screen under Robolectric against the account server that AppTestCase
 * points the app at. Each test starts the screen with chosen "use" extras, clicks a provider
 * button, then runs the main looper through await until the screen finishes or its loading view
 * hides. startSelect stores the controller and activity in fields that signInWith, submitNXForm
 * and the assertions read, so it must run before them. Outcomes are read from the shadow's result
 * code and result intent.
 */
package com.callalin.npaccount;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.co.callalin.npaccount.AppTestCase;
import kr.co.callalin.npaccount.NPAccount;
import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class NPLoginSelectActivityTest extends AppTestCase {
	/**
	 * Extra names that each turn on one provider button; startSelect puts each one in as true.
	 */
	private static final String[] ALL = {"useNexonCom", "useFacebook", "useGPlus", "useGuest", "useDaumChanneling"};
	private ActivityController<NPLoginSelectActivity> controller;
	private NPLoginSelectActivity select;

	private void startSelect(String... uses) {
		Intent intent = new Intent(app, NPLoginSelectActivity.class);
		for (String use : uses) intent.putExtra(use, true);
		// setup() runs create, start and resume, so the buttons exist and can be clicked at once.
		controller = Robolectric.buildActivity(NPLoginSelectActivity.class, intent).setup();
		select = controller.get();
	}

	private void signInWith(int button) throws Exception {
		startSelect(ALL);
		select.findViewById(button).performClick();
		// Sign-in makes an HTTP round trip to the server, so await idles the main looper until the
		// activity calls finish.
		await(select::isFinishing);
	}

	/** Fills the NX form that the select screen opened and hands its result back. */
	private void submitNXForm(String id, String password) throws Exception {
		select.findViewById(R.id.nplogin_nxcom_btn).performClick();
		// The NX button starts NPLoginActivity for a result, which Robolectric only records; the
		// test builds that activity from the recorded intent and hands its result back itself.
		Intent form = shadowOf(select).getNextStartedActivityForResult().intent;
		NPLoginActivity login = Robolectric.buildActivity(NPLoginActivity.class, form).setup().get();
		// Submitting with empty fields must leave the form open.
		login.Login(null);
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.nplogin_id)).setText(id);
		((EditText) login.findViewById(R.id.nplogin_pw)).setText(password);
		login.Login(null);
		shadowOf(select).receiveResult(form, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The loading view going GONE marks the end, because a wrong password leaves the select
		// screen open rather than finishing it.
		await(() -> select.nploginLoading.getVisibility() == View.GONE);
	}

	@Test
	public void eachProviderSignsInAndTheSessionIsKept() throws Exception {
		// Each pass starts a fresh screen, but the SDK instance is only reset between tests, so
		// the coupon below uses the session from the last sign-in.
		for (int button : new int[] {R.id.nplogin_guest_btn, R.id.nplogin_fb_btn, R.id.nplogin_gplus_btn, R.id.nplogin_daumchanneling_btn}) {
			signInWith(button);
			assertEquals(RESULT_OK, shadowOf(select).getResultCode());
		}
		Answer coupon = new Answer();
		// The server accepts this coupon only with the token it issued at the latest sign-in for
		// that npsn, otherwise it answers 2012, so errorCode 0 shows the session was kept.
		NPAccount.getInstance().putCoupon("WELCOME-2026", coupon);
		await(() -> coupon.result != null);
		assertEquals(0, coupon.result.errorCode);
	}

	@Test
	public void nxAccountSignsInOnlyWithItsPassword() throws Exception {
		// "neo" is already bound with a password, so a wrong one gets 1405 from the server and the
		// screen stays open.
		server.addAccount("neo", "secret");
		startSelect(ALL);
		submitNXForm("neo", "wrong");
		assertFalse(select.isFinishing());
		submitNXForm("neo", "secret");
		assertEquals(RESULT_OK, shadowOf(select).getResultCode());
	}

	@Test
	public void anAccountBoundToAnotherPlayerIsResolvedToIt() throws Exception {
		// Binds the account before the guest sign-in, so that account already belongs to an npsn
		// other than the guest's.
		String facebookNpsn = server.addAccount(SignInService.getAccount(null, 101), null);
		signInAsGuest();
		signInWith(R.id.nplogin_fb_btn);
		assertEquals(RESULT_OK, shadowOf(select).getResultCode());
		// The npsn the screen leaves in the "npaccount" preferences must be that account's, not
		// the guest's.
		assertEquals(facebookNpsn, app.getSharedPreferences("npaccount", 0).getString("npsn", null));
	}

	@Test
	public void anAccountBeingWithdrawnCancelsWith1301() throws Exception {
		// The server answers 1301 to every signIn for a withdrawing account; the screen must pass
		// that code back in the "errorCode" extra.
		server.withdraw(SignInService.getAccount(null, 103));
		signInWith(R.id.nplogin_gplus_btn);
		assertEquals(RESULT_CANCELED, shadowOf(select).getResultCode());
		assertEquals(1301, shadowOf(select).getResultIntent().getIntExtra("errorCode", 0));
	}

	@Test
	public void showsTheButtonsAskedForAndKeepsLoading() {
		// Only the NX extra is set, so every other button is expected to stay GONE.
		startSelect("useNexonCom");
		assertEquals(View.VISIBLE, select.findViewById(R.id.nplogin_nxcom_btn).getVisibility());
		assertEquals(View.GONE, select.findViewById(R.id.nplogin_guest_btn).getVisibility());
		// While the NX login is loading, back must not close the screen, and the loading view must
		// still be showing after recreation.
		select.ShowNXComLogin(null);
		select.onBackPressed();
		assertFalse(select.isFinishing());
		controller.recreate();
		assertEquals(View.VISIBLE, controller.get().nploginLoading.getVisibility());
		// Once loading is hidden, back cancels the screen.
		controller.get().nploginLoading.setVisibility(View.GONE);
		controller.get().onBackPressed();
		assertEquals(RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
	}
}
