/*
 * Shows a rules page from the server in a WebView, with a loading dialog over it. onCreate binds
 * the views and sets up the back control, then enables JavaScript and DOM storage. It installs a
 * client that shows the dialog when a page starts and hides it when the page finishes, and then
 * loads the page. The back key steps through the WebView's history before leaving the screen.
 */
package me.almeza.kandroid.activity.finance.agent;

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

public class AgentRuleActivity extends KBaseActivity {



    @Bind(R.id.gold_owner_rule_webview)
    WebView goldOwnerRule;
    @Bind(R.id.backL)
    LinearLayout backL;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_owner_rule);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        // The dialog is shown before loadUrl so it covers the gap until the first page finishes.
        dialogLoading.show();
        viewOnClick();
        WebSettings ws = goldOwnerRule.getSettings();
        ws.setJavaScriptEnabled(true);
        goldOwnerRule.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        goldOwnerRule.getSettings().setDomStorageEnabled(true);
        goldOwnerRule.setWebViewClient(new WebViewClient() {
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

        goldOwnerRule.loadUrl(HttpRequestUtil.SERVER_URL + "/appGoldCoinController.do?goldExchangeRude");
    }


    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back control closes the activity at once, unlike the back key,
                // which first walks the web history.
                finish();
            }
        });
    }
    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Other keys, and back when there is no web history, fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldOwnerRule.canGoBack()) {
            goldOwnerRule.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
