/*
 * Opens the notice screen the way the game does, through NPAccount.showNotice from a running
 * MTCGActivity, and checks its web view, its loading dialog, its title and that closing sends
 * "npa.noticeClosed " to GiderosEngine. Robolectric only records the started intent, so showNotice
 * builds the activity from it and stores it in the notice field that the tests use.
 */
package com.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanolor.android.MTCGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import gideros.GiderosEngine;
import kr.co.callalin.npaccount.AppTestCase;
import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class NPNoticeActivityTest extends AppTestCase {
	private NPNoticeActivity notice;

	/** The notice as the game opens it. */
	private ShadowWebView showNotice() {
		// The game activity is both the caller handed to showNotice and the place the started
		// intent is recorded.
		MTCGActivity game = Robolectric.buildActivity(MTCGActivity.class).setup().get();
		NPAccount.getInstance().showNotice(game);
		notice = Robolectric.buildActivity(NPNoticeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		return shadowOf((WebView) notice.findViewById(R.id.npweb_webview));
	}

	@Test
	public void theNoticeShowsItsPageAndTellsTheGameWhenClosed() {
		ShadowWebView web = showNotice();
		// The page for board 1 with the service's query parameters.
		assertEquals("https://page.sdkhost.example/board?os=android&language=ko&svcID=2001&boardID=1", web.getLastLoadedUrl());
		// The dialog stays up while the page loads.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		web.pushEntryToHistory("Notices");
		// The shadow WebView loads nothing, so the test calls onPageFinished itself; only then
		// must the dialog close and the title show the history entry.
		web.getWebViewClient().onPageFinished((WebView) notice.findViewById(R.id.npweb_webview), web.getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Notices", ((TextView) notice.findViewById(R.id.webtitle)).getText().toString());
		notice.findViewById(R.id.webclose).performClick();
		assertTrue(notice.isFinishing());
		// The trailing space precedes an empty argument, as in the other events these tests
		// record.
		assertEquals(Collections.singletonList("npa.noticeClosed "), GiderosEngine.received());
	}

	@Test
	public void backGoesBackInThePageHistoryFirst() {
		ShadowWebView web = showNotice();
		// While the page can go back, back steps through its history and keeps the screen open;
		// only when it cannot does the screen close and tell the game.
		web.setCanGoBack(true);
		notice.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(notice.isFinishing());
		web.setCanGoBack(false);
		notice.onBackPressed();
		assertTrue(notice.isFinishing());
		assertEquals(Collections.singletonList("npa.noticeClosed "), GiderosEngine.received());
	}

	@Test
	public void theWebLayoutClosesBoardOneByItsEndButton() {
		// Given url and boardID extras directly, the screen is expected to use the common web
		// layout, with its back button hidden and its end button closing it.
		Intent intent = new Intent(app, NPNoticeActivity.class).putExtra("url", "https://news.example/").putExtra("boardID", "1");
		notice = Robolectric.buildActivity(NPNoticeActivity.class, intent).setup().get();
		assertEquals("https://news.example/", shadowOf((WebView) notice.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, notice.findViewById(R.id.npglobalcs_back_btn).getVisibility());
		notice.findViewById(R.id.npglobalcs_end_btn).performClick();
		assertTrue(notice.isFinishing());
		assertEquals(Collections.singletonList("npa.noticeClosed "), GiderosEngine.received());
	}
}
