/*
 * Shows the gold coin rule page from the server in a WebView. onCreate shows a loading dialog,
 * wires the back button, sets up the WebView and loads a URL built from
 * HttpRequestUtil.SERVER_URL. The WebViewClient shows the dialog when each page starts and hides
 * it when the page finishes. The back key steps back through the WebView's history before it
 * leaves the activity.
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

/**
 * 超级大掌柜规则
 */
public class GoldOwnerRuleActivity extends KBaseActivity {
    //返回
    @Bind(R.id.backL)
    LinearLayout backL;
    //金币规则
    @Bind(R.id.gold_owner_rule_webview)
    WebView goldOwnerRule;

    //加载等待框
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_owner_rule);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();

        viewOnClick();

        WebSettings webSettings = goldOwnerRule.getSettings();

        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        // The cache mode and DOM storage are set before loadUrl, so they apply to the first page
        // too.
        goldOwnerRule.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        goldOwnerRule.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl, so the first page also drives the dialog. With a
        // client set, links open inside this WebView.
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
        //返回按钮的点击事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBack = false;
        // Example: after one link is followed, the first back press returns to the rule page and
        // returns true. The next press falls to super and closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldOwnerRule.canGoBack()) {

            goldOwnerRule.goBack();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }

        return isBack;
    }
}
