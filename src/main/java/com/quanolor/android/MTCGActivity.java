package com.quanolor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quanolor.android.plugins.iab.Iab;

import kr.co.callalin.npaccount.NPAForGideros;
import kr.co.callalin.npaccount.NPAccount;

/**
 * The game's activity and the app's launcher. It starts the account SDK and the billing plugin,
 * and hands the game the push that a notification tap brings in "pushBundle". The Gideros
 * engine's renderer is not rebuilt here: a plain view stands for its surface.
 */
public class MTCGActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View surface = new View(this);
		surface.setBackgroundColor(Color.BLACK);
		setContentView(surface);
		// Builds the account singleton with this activity's context. Until then the no-argument
		// NPAccount.getInstance returns null.
		NPAccount.getInstance(this);
		Iab.onCreate(this);
		String pushBundle = getIntent().getStringExtra("pushBundle");
		// Without the extra nothing is sent, so a plain launch hands the game no push.
		if (pushBundle != null) NPAForGideros.sendMessageToGideros(pushBundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Iab.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Iab.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Billing is released before the activity itself is torn down.
		Iab.onDestroy();
		super.onDestroy();
	}
}
