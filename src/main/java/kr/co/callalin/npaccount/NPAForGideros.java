package kr.co.callalin.npaccount;

import gideros.GiderosEngine;

/**
 * The account plugin's bridge to the game's scripts, which run in the Gideros engine.
 */
public class NPAForGideros {

	public static void sendMessageToGideros(String message) {
		// Every message reaches the game under the one event "npa.message".
		GiderosEngine.dispatch("npa.message", message);
	}

	public static void noticeClosed() {
		GiderosEngine.dispatch("npa.noticeClosed", "");
	}

	public static void plateButtonClicked(String meta) {
		// The event is "npa.plateButtonClick", without the "ed" of this method's name.
		GiderosEngine.dispatch("npa.plateButtonClick", meta);
	}
}
