/*
 * Shows a single server page in a WebView, with a title bar, a loading dialog and a back control.
 * The caller passes a "title" extra, shown trimmed, and a "url" extra, a path appended to the
 * shared server base address. The WebViewClient shows the dialog as each page starts and hides it
 * when the page finishes, and onDestroy dismisses it. The back key steps through the WebView's
 * history before it leaves the screen.
 */
package me.almeza.kandroid.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

public class WebViewPageUtilActivity extends AppCompatActivity{
    @Bind(R.id.backL)
    LinearLayout backL ;
    @Bind(R.id.webview_title)
    TextView webviewTitle;
    //标题
    private String title = "";
    //页面跳转地址
    private  String url = "";

    @Bind(R.id.wv_gold_answer)
    WebView webview;
    private HkDialogLoading dialogLoading ;
    @Override
    protected void onCreate(Bundle savedInstanceState )  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_page_util);
        // Must run after setContentView and before any bound field is touched, since viewOnClick
        // and the code below use them.
        ButterKnife.bind(this);
        viewOnClick();
        dialogLoading = new HkDialogLoading(this);
        Intent intent=super.getIntent();
        if(intent.getStringExtra("title") != null){
            webviewTitle.setText(intent.getStringExtra("title").toString().trim());
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // Without a "url" extra nothing is loaded and the view stays blank; a value like "/x.do"
        // becomes SERVER_URL followed by "/x.do".
        if(intent.getStringExtra("url") !=null){

            webview.loadUrl(HttpRequestUtil.SERVER_URL + intent.getStringExtra("url"));
        }
        webview.setWebViewClient(new WebViewClient() {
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
    }
    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog showing; it goes with the screen.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; on the first page it falls through
        // to the default handling, which closes the activity.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&webview.canGoBack()){ 
            webview.goBack(); 
            return true; 
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }
}
