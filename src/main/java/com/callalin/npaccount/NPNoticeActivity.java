/*
 * Shows a notice board in a web view built on NPCommonWebActivity and picks one of two layouts by
 * the isGlobal extra, which defaults to true. The global layout loads the url extra unchanged and
 * has only a close button. The other layout appends language, service and board parameters and
 * sets its title from each finished page. Leaving through back or the close button with boardID
 * "1" also calls NPAccount.closeNotice.
 */
package com.callalin.npaccount;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.npaccount.view.NPProgressDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPCommonWebActivity;

public class NPNoticeActivity extends NPCommonWebActivity {

	private NPAccount npAccount;
	private NPProgressDialog progressDialog;
	private Button endBtn;
	private Button arrowBtn;
	private TextView tv;
	private String url;

	@Override
	public void onBackPressed() {
		// Back does nothing while the progress dialog is showing. Otherwise it walks back through
		// web history first and leaves only at its start.
		if (progressDialog != null && progressDialog.isShowing() == true)
			return;

		if (webView.canGoBack() == true) {
			webView.goBack();
		} else {
			super.onBackPressed();
			String boardID = getIntent().getStringExtra("boardID");
			if(boardID.equals("1")) npAccount.closeNotice();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		npAccount = NPAccount.getInstance(this);

		url = getIntent().getStringExtra("url");

		if (getIntent().getBooleanExtra("isGlobal", true) == true) {
			setContentView(R.layout.commonweb);
			webView = findViewById(R.id.npcommon_webview);
			endBtn = findViewById(R.id.npglobalcs_end_btn);
			arrowBtn = findViewById(R.id.npglobalcs_back_btn);
			arrowBtn.setVisibility(View.GONE); // 게시판은 닫기버튼만
			
			showWebView(1, url, endBtn, arrowBtn);
		} else {
			setContentView(R.layout.notice);
			webView = findViewById(R.id.npweb_webview);
			endBtn = findViewById(R.id.webclose);
			
			// Both Ice Cream Sandwich API levels get a dark, partly opaque background (alpha 149
			// of 255) instead of a transparent one.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				webView.setBackgroundColor(Color.argb(149, 29, 39, 54));
			} else
				webView.setBackgroundColor(Color.TRANSPARENT);

			tv = findViewById(R.id.webtitle);
			tv.setText("");
			
			// The parameters are joined with & directly, so a url of ...?a=1 becomes
			// ...?a=1&language=ko&svcID=<serviceID>&boardID=<boardID>.
			url = url + "&language=ko";
			url = url + "&svcID=" + npAccount.serviceID;
			url = url + "&boardID=" + getIntent().getStringExtra("boardID");
			
			this.setWebViewOnPageFinishedListener(new WebViewOnPageFinishedListener() {

				@Override
				public void setTitleOnPageFinished(String title) {
					tv.setText(title);
				}
				
			});
			
			showWebView(0, url, endBtn, null);
		}

	}

	public void webClose(View view) {
		finish();
		String boardID = getIntent().getStringExtra("boardID");
		if(boardID.equals("1")) npAccount.closeNotice();
	}

	@Override
	public String loadingMessage() {		
		return getString(R.string.progress_loading);
	}

}
