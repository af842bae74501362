package me.almeza.kandroid.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;

/**
 * Shows a payment page. YeePayBandingActivity passes the gateway's absolute address as the "url"
 * extra, which is loaded as is (not appended to SERVER_URL). Links open in the same WebView.
 */
public class OrderPayActivity extends KBaseActivity {

	View backL;
	WebView payWebview;

	private HkDialogLoading dialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		backL = findViewById(R.id.backL);
		payWebview = (WebView) findViewById(R.id.pay_webview);
		dialogLoading = new HkDialogLoading(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		payWebview.getSettings().setJavaScriptEnabled(true);
		payWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialogLoading.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialogLoading.hide();
			}
		});
		payWebview.loadUrl(super.getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && payWebview.canGoBack()) {
			payWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
