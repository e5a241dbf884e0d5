/*
 * Builds the plate menu from a plateInfo JSON (a title and items, each with a title, a code and an
 * optional meta) plus a params JSON, then clicks its buttons. Each click either starts an
 * activity, recorded by the shadow, or sends a message to GiderosEngine, and the tests map those
 * back to the item codes. In landscape the items are split over two columns, which titles reads
 * back in order.
 */
package com.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quanolor.android.MTCGActivity;

import gideros.GiderosEngine;
import kr.co.callalin.npaccount.AppTestCase;

@RunWith(RobolectricTestRunner.class)
public class NPPlateActivityTest extends AppTestCase {
	/**
	 * Base of the page URLs that the expected list is built on.
	 */
	private static final String PAGES = "https://page.sdkhost.example/";
	/**
	 * One item for each code, in the order the expected list follows.
	 */
	private static final String PLATE = "{'title':'Settings','items':[{'title':'Notice','code':'notice'},"
			+ "{'title':'FAQ','code':'FAQ'},{'title':'Terms','code':'terms'},{'title':'Account','code':'account'},"
			+ "{'title':'Game','code':'gameinfo'},{'title':'Help','code':'cc'},"
			+ "{'title':'News','code':'url','meta':{'url':'https://news.example/list','meta':'tab=1'}},"
			+ "{'title':'Shop','code':'url_extern','meta':{'url':'https://shop.example/'}},"
			+ "{'title':'Event','code':'meta','meta':{'meta':'event:7'}},{'title':'Forum','code':'forum'}]}";

	/** The game, started first, starts the plate. */
	private NPPlateActivity startPlate(String plateInfo, String params) {
		// The game activity only has to exist; its result is not used.
		Robolectric.buildActivity(MTCGActivity.class).setup();
		Intent intent = new Intent(app, NPPlateActivity.class).putExtra("plateInfo", plateInfo).putExtra("params", params);
		return Robolectric.buildActivity(NPPlateActivity.class, intent).setup().get();
	}

	private static List<String> titles(LinearLayout column) {
		List<String> titles = new ArrayList<String>();
		// Every child is taken to be a TextView; any other view would fail the cast.
		for (int i = 0; i < column.getChildCount(); i++) titles.add(((TextView) column.getChildAt(i)).getText().toString());
		return titles;
	}

	@Test
	public void eachButtonOpensWhatItNames() {
		NPPlateActivity plate = startPlate(PLATE, "{'lang':'en'}");
		LinearLayout column = plate.findViewById(R.id.plate_item);
		assertEquals("Settings", ((TextView) plate.findViewById(R.id.title)).getText().toString());
		List<String> opened = new ArrayList<String>();
		// Clicks every button; a click that starts nothing is skipped, an explicit intent is
		// recorded as url, boardID and isGlobal (true when absent), and an implicit one as action
		// and data.
		for (int i = 0; i < column.getChildCount(); i++) {
			column.getChildAt(i).performClick();
			Intent next = shadowOf(plate).getNextStartedActivity();
			if (next == null) continue;
			opened.add(next.getComponent() == null ? next.getAction() + " " + next.getDataString()
					: next.getStringExtra("url") + " " + next.getStringExtra("boardID") + " " + next.getBooleanExtra("isGlobal", true));
		}
		// Ten buttons give nine intents: notice, FAQ and forum open boards 1, 2 and 3 as not
		// global; terms, account, gameinfo and cc open pages with svcID and an empty npsn, since
		// no one signed in, and cc adds lang=en from params; url joins url and meta with "?";
		// url_extern opens a VIEW intent.
		assertEquals(Arrays.asList(PAGES + "board?os=android 1 false", PAGES + "board?os=android 2 false",
				PAGES + "terms?svcID=2001&npsn= 0 true", PAGES + "account?svcID=2001&npsn= 0 true",
				PAGES + "gameinfo?svcID=2001&npsn= 0 true", PAGES + "helpcenter?svcID=2001&npsn=&lang=en 0 true",
				"https://news.example/list?tab=1 0 true", Intent.ACTION_VIEW + " https://shop.example/",
				PAGES + "board?os=android 3 false"), opened);
		// The meta item starts nothing and hands its meta to the game unchanged.
		assertEquals(Arrays.asList("npa.plateButtonClick event:7"), GiderosEngine.received());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePutsOddIndexesInTheRightColumn() {
		// Null params must be accepted.
		NPPlateActivity plate = startPlate(PLATE, null);
		// Even indexes go to the left column and odd to the right: Notice 0, FAQ 1, Terms 2,
		// Account 3, and so on to Forum 9.
		assertEquals(Arrays.asList("Notice", "Terms", "Game", "News", "Event"), titles(plate.findViewById(R.id.plate_item_left)));
		assertEquals(Arrays.asList("FAQ", "Account", "Help", "Shop", "Forum"), titles(plate.findViewById(R.id.plate_item_right)));
	}

	@Test
	public void aSupportSiteUrlGetsTheQuestionParams() {
		// The support site URL gets P1 the device model, P2 "Android OS" plus the release, then
		// one P per question info, all form-encoded (spaces as +) after the meta query.
		NPPlateActivity plate = startPlate("{'title':'Help','items':[{'title':'Ask','code':'url',"
				+ "'meta':{'url':'https://support.gamecorp.example/ask','meta':'c=1'}}]}", "{'questionInfos':['Lost item','Day 3']}");
		((LinearLayout) plate.findViewById(R.id.plate_item)).getChildAt(0).performClick();
		assertEquals("https://support.gamecorp.example/ask?c=1&P1=" + Build.MODEL + "&P2=Android+OS" + Build.VERSION.RELEASE
				+ "&P3=Lost+item&P4=Day+3", shadowOf(plate).getNextStartedActivity().getStringExtra("url"));
	}
}
