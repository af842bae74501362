/*
 * Shows a fixed server Q&A page in a WebView, with a loading dialog and a back row that closes the
 * screen. The dialog appears at once in onCreate. After that the WebViewClient shows it on each
 * page start and hides it on each page finish. The back key walks the WebView history before it
 * leaves the screen.
 */
package me.almeza.kandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

public class AnswerActivity extends KBaseActivity {
	@Bind(R.id.backL)
	LinearLayout backL ;

	@Bind(R.id.wv_gold_answer)
	WebView goldAnswer ;
	private HkDialogLoading dialogLoading ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		ButterKnife.bind(this);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		viewOnClick();
		WebSettings settings=goldAnswer.getSettings();
		settings.setJavaScriptEnabled(true);
		goldAnswer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		goldAnswer.getSettings().setDomStorageEnabled(true);
		// The client is set before loadUrl, so the first page's start and finish callbacks already
		// reach the dialog.
		goldAnswer.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dialogLoading.hide();

			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialogLoading.show();
			}
		});

		goldAnswer.loadUrl(HttpRequestUtil.SERVER_URL + "/appMainController.do?askAnswer");
	}
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when the WebView went back; otherwise the superclass handles the key.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&goldAnswer.canGoBack()){
			goldAnswer.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}
}
