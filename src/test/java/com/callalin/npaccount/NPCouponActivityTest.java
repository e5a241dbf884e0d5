/*
 * Robolectric tests of the coupon screen. Each test installs couponAnswer as NPAccount's coupon
 * listener, starts a fresh screen, and checks the result the listener gets and the dialog the
 * screen shows. confirmAndAwaitDialog enters a code, presses confirm and waits past the spinner
 * for the next alert's title.
 */
package com.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.callalin.npaccount.AppTestCase;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.request.NPRequestType;

@RunWith(RobolectricTestRunner.class)
public class NPCouponActivityTest extends AppTestCase {
	private final Answer couponAnswer = new Answer();
	private NPCouponActivity coupon;

	@Before
	public void startCouponScreen() {
		// Set before the screen starts, because the screen reports to this listener.
		NPAccount.getInstance(app).couponListener = couponAnswer;
		coupon = Robolectric.buildActivity(NPCouponActivity.class).setup().get();
	}

	/** The title of the dialog that the screen shows after the spinner. */
	private String confirmAndAwaitDialog(String code) throws Exception {
		((EditText) coupon.findViewById(R.id.npcoupon_reg_number)).setText(code);
		coupon.findViewById(R.id.npcoupon_confirm_btn).performClick();
		// The spinner is itself an AlertDialog, so the wait ends only when a dialog that is not a
		// spinner is the latest one.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset so a later call or assertNull sees only new dialogs.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void aCouponIsRedeemedOnceAfterSignIn() throws Exception {
		signInAsGuest();
		((EditText) coupon.findViewById(R.id.npcoupon_reg_number)).setText("WELCOME-2026");
		coupon.findViewById(R.id.npcoupon_confirm_btn).performClick();
		await(coupon::isFinishing);
		assertEquals(0, couponAnswer.result.errorCode);
		assertEquals(NPRequestType.PutCouponPin.getCode(), couponAnswer.result.requestTag);

		// A new screen for a second redemption of the same code, which is refused and leaves the
		// screen open.
		coupon = Robolectric.buildActivity(NPCouponActivity.class).setup().get();
		assertEquals("This coupon has been used.", confirmAndAwaitDialog("WELCOME-2026"));
		assertFalse(coupon.isFinishing());
	}

	@Test
	public void refusalsShowTheAppsOwnText() throws Exception {
		assertEquals(coupon.getString(R.string.npres_need_auth), confirmAndAwaitDialog("WELCOME-2026"));
		// Stopping the server turns the next request into a network failure.
		server.stop();
		assertEquals(coupon.getString(R.string.npres_invalid_network), confirmAndAwaitDialog("WELCOME-2026"));
		assertFalse(coupon.isFinishing());
	}

	@Test
	public void fiveCharactersAreRefusedWithoutARequest() throws Exception {
		signInAsGuest();
		assertEquals(coupon.getString(R.string.npcoupon_reg_error_desc), confirmAndAwaitDialog("WELCO"));
		// Waits and drains the main looper so a late request or dialog would appear before the
		// asserts.
		Thread.sleep(300);
		shadowOf(coupon.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(couponAnswer.result);
	}

	@Test
	public void cancelAndBackReportTheCancel() {
		coupon.findViewById(R.id.npcoupon_cancel_btn).performClick();
		assertTrue(coupon.isFinishing());
		// Cancel reports 10101, tagged as a coupon request.
		assertEquals(10101, couponAnswer.result.errorCode);
		assertEquals(NPRequestType.PutCouponPin.getCode(), couponAnswer.result.requestTag);

		couponAnswer.result = null;
		coupon = Robolectric.buildActivity(NPCouponActivity.class).setup().get();
		coupon.onBackPressed();
		assertTrue(coupon.isFinishing());
		assertEquals(10101, couponAnswer.result.errorCode);

		// Even with no listener, cancel must still finish the screen.
		NPAccount.getInstance(app).couponListener = null;
		coupon = Robolectric.buildActivity(NPCouponActivity.class).setup().get();
		coupon.findViewById(R.id.npcoupon_cancel_btn).performClick();
		assertTrue(coupon.isFinishing());
	}
}
