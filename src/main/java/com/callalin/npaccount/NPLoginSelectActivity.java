/*
 * Shows a picker of login methods, hides each button according to boolean intent extras, and
 * reports the outcome to the caller through setResult. Each button handler shows the loading
 * overlay, then either calls NPAccount.login with a fixed type code or starts NPLoginActivity for
 * a result. Results come back through npListener or through onActivityResult. Both of them hide
 * the overlay and map the result's errorCode to RESULT_OK, to RESULT_CANCELED with an errorCode
 * extra, or to a resolve call. The overlay's visibility is the only busy flag: back presses are
 * ignored while it is visible, and it is saved and restored across recreation.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.util.NXLog;

public class NPLoginSelectActivity extends Activity {
	public NPAccount npAccount;
	public LinearLayout nploginBox;
	/**
	 * Loading overlay whose visibility stands for "login in progress"; onBackPressed reads it and
	 * it is persisted under the key nploading.
	 */
	public LinearLayout nploginLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin_select);
		npAccount = NPAccount.getInstance(this);
		// textViewSetting and checkLayout run before nploginBox and nploginLoading are assigned,
		// so both look their views up by id and neither may touch those fields.
		textViewSetting();
		checkLayout();
		nploginBox = findViewById(R.id.nplogin_box);
		nploginLoading = findViewById(R.id.nplogin_loading);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// onSaveInstanceState stored a boxed Integer, so the cast gives back the exact View
			// visibility constant. This runs after onCreate, so nploginLoading is already set.
			nploginLoading.setVisibility((Integer) savedInstanceState.getSerializable("nploading"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("nploading", nploginLoading.getVisibility());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The whole box is hidden while paused and shown again in onResume.
		nploginBox.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Labels are re-read on every resume and configuration change, so they follow whatever
		// NPStringResource returns at that moment.
		textViewSetting();
		nploginBox.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		textViewSetting();
	}

	@Override
	public void onBackPressed() {
		// While the overlay is visible back is swallowed entirely; otherwise it cancels exactly
		// like the close button.
		if(nploginLoading.getVisibility() != View.VISIBLE) Close(nploginBox);
	}
	
	private void checkLayout(){
		Intent intent = getIntent();
		if(intent != null){
			// A button is removed (GONE, no space kept) unless its extra is explicitly true. A
			// missing extra counts as false, so an intent without these extras shows no login
			// buttons at all.
			if(intent.getBooleanExtra("useNexonCom", false) == false){
				findViewById(R.id.nplogin_nxcom_btn).setVisibility(View.GONE);
			}
			if(intent.getBooleanExtra("useFacebook", false) == false){
				findViewById(R.id.nplogin_fb_btn).setVisibility(View.GONE);
			}
			if(intent.getBooleanExtra("useGPlus", false) == false){
				findViewById(R.id.nplogin_gplus_btn).setVisibility(View.GONE);
			}
			if(intent.getBooleanExtra("useGuest", false) == false){
				findViewById(R.id.nplogin_guest_btn).setVisibility(View.GONE);
			}
			if(intent.getBooleanExtra("useDaumChanneling", false) == false){
				findViewById(R.id.nplogin_daumchanneling_btn).setVisibility(View.GONE);
			}
		}
	}

	public void Loading(View view) {
		NXLog.debug("NPA login...");
	}

	public void Close(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void finish() {
		super.finish();
	}

	/**
	 * Every login handler shows the overlay first so back is blocked, then passes its type code
	 * and the shared npListener. Only the listener or onActivityResult hides the overlay again.
	 */
	public void FBLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(NPLoginSelectActivity.this, 101, npListener);
	}

	public void DaumChannelingLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(NPLoginSelectActivity.this, 5, npListener);
	}
	
	public void GuestLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(NPLoginSelectActivity.this, 9999, npListener); // 게스트는 9999인덱스타입으로...
	}
	
	public void GPlusLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(NPLoginSelectActivity.this, 103, npListener);
	}

	/**
	 * Unlike the other buttons, this one defers to NPLoginActivity, and its result arrives in
	 * onActivityResult under NPAccount.REQUEST_NX_LOGIN.
	 */
	public void ShowNXComLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		Intent intent = new Intent(this, NPLoginActivity.class);
		startActivityForResult(intent, NPAccount.REQUEST_NX_LOGIN);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sub-activity hides the overlay at once. Every result, cancelled or not, is
		// still forwarded to NPAccount, whose callback hides it again.
		if(resultCode == RESULT_CANCELED) nploginLoading.setVisibility(View.GONE);
		npAccount = NPAccount.getInstance(this);
		// Mirrors npListener without the toast branch, so other nonzero codes leave the picker
		// open silently. On the resolve code it passes this anonymous listener itself, so the
		// resolve outcome is handled the same way.
		npAccount.onActivityResult(NPLoginSelectActivity.this, requestCode, resultCode, data, new NPAccount.NPListener() {
			@Override
			public void onResult(NPResult result) {
				nploginLoading.setVisibility(View.GONE);
				if (result.errorCode == 0) {
					setResult(RESULT_OK);
					finish();
				} else if (result.errorCode == NPResult.CODE_WITHDRAWAL_PROCESSING_BY_THE_USER) {
					Intent intent = new Intent();
					intent.putExtra("errorCode", result.errorCode);
					setResult(RESULT_CANCELED, intent);
					finish();
				} else if (result.errorCode == NPResult.CODE_USING_NPSN_USER_NEED_RESOLVE) {
					npAccount = NPAccount.getInstance(NPLoginSelectActivity.this);
					npAccount.resolveAlreadyLoginedUser(NPLoginSelectActivity.this, this);
				}
			}
		});
	}

	/**
	 * Shared callback for direct login calls. It posts all its work with runOnUiThread, so view
	 * changes and finish happen on the UI thread whatever thread delivers the result.
	 */
	private NPAccount.NPListener npListener = new NPAccount.NPListener() {
		@Override
		public void onResult(final NPResult result) {
			NPLoginSelectActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					nploginLoading.setVisibility(View.GONE);
					// errorCode 0 means success. The withdrawal code closes with RESULT_CANCELED
					// plus an errorCode extra, which lets the caller tell it apart from a plain
					// back press; a back press sets no extra.
					if (result.errorCode == 0) {
						setResult(RESULT_OK);
						finish();
					} else if (result.errorCode == NPResult.CODE_WITHDRAWAL_PROCESSING_BY_THE_USER) {
						Intent intent = new Intent();
						intent.putExtra("errorCode", result.errorCode);
						setResult(RESULT_CANCELED, intent);
						finish();
					} else if (result.errorCode == NPResult.CODE_USING_NPSN_USER_NEED_RESOLVE) {
						npAccount = NPAccount.getInstance(NPLoginSelectActivity.this);
						// Resolution reuses npListener, so its outcome comes back through this
						// same chain of branches.
						npAccount.resolveAlreadyLoginedUser(NPLoginSelectActivity.this, npListener);
					} else if (result.errorCode != 0) {
						// convertErrorText fills result.errorText before the toast reads it, and
						// the picker stays open for another attempt.
						NPStringResource.convertErrorText(NPLoginSelectActivity.this, result);
						Toast.makeText(getApplicationContext(), result.errorText, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * Looks up every label view by id on each call, including buttons that checkLayout hid, and
	 * sets their text through NPStringResource.
	 */
	public void textViewSetting() {
		TextView tv = findViewById(R.id.nplogin_title);
		tv.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_select_desc));
		
		Button nxcomBtn = findViewById(R.id.nplogin_nxcom_btn);
		nxcomBtn.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_nxcom_btn));
		
		Button fbBtn = findViewById(R.id.nplogin_fb_btn);
		fbBtn.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_fb_btn));
		
		Button gplusBtn = findViewById(R.id.nplogin_gplus_btn);
		gplusBtn.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_gplus_btn));
		
		Button guestBtn = findViewById(R.id.nplogin_guest_btn);
		guestBtn.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_guest_btn));
		
		Button daumBtn = findViewById(R.id.nplogin_daumchanneling_btn);
		daumBtn.setText(NPStringResource.getText(getApplicationContext(), R.string.nplogin_daumchanneling_btn));
		
		
	}
}
