/*
 * Shows a server-hosted gold price chart in a WebView with its own back button. onCreate inflates
 * the layout, binds the views, wires the back click, then loads the chart page with JavaScript
 * enabled. A WebViewClient shows the shared loading dialog whenever a page starts and hides it
 * when the page finishes. The hardware back key steps through the WebView's history before it
 * closes the screen.
 */
package me.almeza.kandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

public class GoldPriceTrendActivity extends AppCompatActivity {

    @Bind(R.id.goldPrice_trend)
    WebView goldPriceTrend;

    private HkDialogLoading dialogLoading;
    @Bind(R.id.backL)
    LinearLayout backL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_price_trend);
        // Binding must follow setContentView because it looks the views up in the inflated layout,
        // and viewOnClick and the WebView setup below both use the bound fields.
        ButterKnife.bind(this);
        viewOnClick();
        dialogLoading = new HkDialogLoading(this);
        goldPriceTrend.getSettings().setJavaScriptEnabled(true);
        goldPriceTrend.loadUrl(HttpRequestUtil.SERVER_URL + "/appMainController.do?priceChart");
        goldPriceTrend.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dialogLoading.hide();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialogLoading.show();
            }
        });

    }

    /**
     * 描述：各控件点击事件监听
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back is consumed only while the WebView has history, so it pages back first. On the first
     * page it falls through to the normal handling, which leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && goldPriceTrend.canGoBack()) {
            goldPriceTrend.goBack();
            return true;
        } else { // 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }
}
