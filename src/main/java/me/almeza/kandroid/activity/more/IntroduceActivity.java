/*
 * Shows an introduction page served from the server inside a WebView. onCreate binds the views,
 * sets up the back click, shows a loading dialog at once, and configures the WebView with
 * JavaScript, default caching and DOM storage. It then attaches a client that shows the dialog
 * when a page starts and hides it when it finishes, and only then loads the page. The back key
 * walks the WebView history before it leaves the screen.
 */
package me.almeza.kandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

/**
 * 类描述：金宝介绍
 */
public class IntroduceActivity extends AppCompatActivity {
    @Bind(R.id.wv_gold_answer)
    WebView goldAnswer;

    @Bind(R.id.backL)
    LinearLayout backL; //返回

    private HkDialogLoading dialogLoading;  //加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        ButterKnife.bind(this);
        viewOnClick();

        dialogLoading = new HkDialogLoading(this);
        // The dialog is shown before the WebView is configured, so it covers setup time too.
        // onPageFinished is the only place that hides it.
        dialogLoading.show();

        viewOnClick();

        WebSettings webSettings = goldAnswer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets the WebView decide by the HTTP cache headers. DOM storage is switched
        // on so that scripts on the page can use localStorage and sessionStorage.
        goldAnswer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        goldAnswer.getSettings().setDomStorageEnabled(true);
        goldAnswer.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dialogLoading.hide();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialogLoading.show();
            }
        });
        // The URL is joined with a single slash, so a SERVER_URL of base gives
        // base/wxMoreCenterController.do?introduction.
        goldAnswer.loadUrl(String
                .format("%s/%s",
                        HttpRequestUtil.SERVER_URL,
                        "wxMoreCenterController.do?introduction"));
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
     * While the WebView has pages behind the current one, back returns true after going back.
     * Otherwise the event gets the normal activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && goldAnswer.canGoBack()) {
            goldAnswer.goBack();
            return true;
        } else { // 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }
}
