package kr.co.callalin.npaccount;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.callalin.npaccount.R;
import com.callalin.npaccount.view.NPProgressDialog;

/**
 * Web screen of the account SDK: a subclass sets webView from its layout and calls showWebView,
 * which shows a spinner until the page has loaded and then hands the page's title to the listener.
 */
public class NPCommonWebActivity extends Activity {

	public interface WebViewOnPageFinishedListener {
		void setTitleOnPageFinished(String title);
	}

	/**
	 * Must be set by the subclass before showWebView, which uses it at once.
	 */
	protected WebView webView;
	private WebViewOnPageFinishedListener pageFinishedListener;

	public void setWebViewOnPageFinishedListener(WebViewOnPageFinishedListener listener) {
		pageFinishedListener = listener;
	}

	/**
	 * Loads url; endBtn closes the screen through webClose, and backBtn, where given, goes back in
	 * the page history.
	 */
	public void showWebView(int type, String url, Button endBtn, Button backBtn) {
		final NPProgressDialog progressDialog = new NPProgressDialog(this);
		progressDialog.setMessage(loadingMessage());
		// The spinner shows only for the first load. Later pages in the view load without it.
		progressDialog.show();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The callback runs again for later pages; dismissing a dialog that is already
				// closed has no effect.
				progressDialog.dismiss();
				// The listener is optional. The title is read from the page once it has finished.
				if (pageFinishedListener != null) pageFinishedListener.setTitleOnPageFinished(view.getTitle());
			}
		});
		endBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				webClose(view);
			}
		});
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// On the first page this does nothing; it never closes the screen.
					if (webView.canGoBack()) webView.goBack();
				}
			});
		}
		webView.loadUrl(url);
	}

	public void webClose(View view) {
		finish();
	}

	public String loadingMessage() {
		return getString(R.string.progress_loading);
	}
}
