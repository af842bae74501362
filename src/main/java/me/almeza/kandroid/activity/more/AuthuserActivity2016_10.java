/*
 * Hosts a server-supplied verification page in a WebView and lets that page drive app navigation
 * through a JavaScript bridge. onCreate reads the login user's ID and token and stores the
 * instance in a static field. It then enables JavaScript, registers MyJavaScriptInterface as
 * "javaInterface" and runs GetAuthuserPageTask, which asks the server for a page URL and loads it
 * when state is "1". HelloWebView keeps every link inside the WebView and shows the loading dialog
 * during each page load. The bridge methods open Main on a chosen tab, or the member centre,
 * login, registration or share screens.
 */
package me.almeza.kandroid.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class AuthuserActivity2016_10 extends KBaseActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate; nothing in this class resets
     * it.
     */
    public static AuthuserActivity2016_10 authuserActivity2016_10 = null;

    @Bind(R.id.backL) View backL;
    @Bind(R.id.pay_webview) WebView activityWebview;
    @Bind(R.id.title) TextView title;

    private String userId;
    private String token;

    private HkDialogLoading dialogLoading;
    private Handler handler = new Handler();
    String webViewUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authuser2016_10);
        ButterKnife.bind(this);
        // finish() does not return from onCreate, so the rest of the setup and the page request
        // still run after the toast.
        if(!HttpRequestUtil.isNetworkAvailable(this)) {
            Toast.makeText(AuthuserActivity2016_10.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            AuthuserActivity2016_10.this.finish();
        }
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        authuserActivity2016_10 = this;
        viewOnClick();
        WebSettings webSettings = activityWebview.getSettings();
        // JavaScript must be enabled for the loaded page to call the bridge registered next.
        webSettings.setJavaScriptEnabled(true);
        //增加javaInterface对象
        activityWebview.addJavascriptInterface(new MyJavaScriptInterface(AuthuserActivity2016_10.this), "javaInterface");
        activityWebview.setWebChromeClient(new WebChromeClient());
        activityWebview.setWebViewClient(new HelloWebView());
        // The task takes no arguments here. Its onPostExecute hides the loading dialog, which
        // HelloWebView shows again when the page starts loading.
        GetAuthuserPageTask getAuthuserPageTask = new GetAuthuserPageTask();
        getAuthuserPageTask.execute();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthuserActivity2016_10.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. Only when no earlier page exists
        // does the key reach the activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && activityWebview.canGoBack()) {
            activityWebview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the toBanding method with userId and token; the reply's state decides whether a page
     * URL is loaded.
     */
    class GetAuthuserPageTask extends AsyncTask<Integer, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Integer... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method","/appAuthuserController.do?toBanding");
            paramMap.put("userId", userId);
            paramMap.put("token",token);
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            dialogLoading.hide();
            try {
                if(jsonStr != null) {
                    // Unlike opt, get throws JSONException for an absent key. A reply without
                    // "state", or a failed state with no "error" key, therefore lands in the empty
                    // catch and shows nothing.
                    if(jsonStr.get("state") != null && "1".equals(jsonStr.getString("state"))) {
                        activityWebview.loadUrl(jsonStr.getString("url"));
                    }else if(jsonStr.get("error") != null) {
                        Toast.makeText(AuthuserActivity2016_10.this,jsonStr.getString("error"),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AuthuserActivity2016_10.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            }
        }
    }


    /**
     * Returns true when a user ID is present. Otherwise it starts UserLoginActivity and returns
     * false, so callers skip their own navigation. A null or empty ID counts as logged out.
     */
    protected boolean isLogin() {
        if(userId == null || "".equals(userId)) {
            Intent intent = new Intent(AuthuserActivity2016_10.this, UserLoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
    }

    private class HelloWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link navigation inside
            // this WebView.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            dialogLoading.hide();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This is paired with hide in onPageFinished, so the dialog covers each page load.
            dialogLoading.show();
        }
    }

    public class MyJavaScriptInterface {
        private Context context;
        /** Instantiate the interface and set the context */
        public MyJavaScriptInterface(Context c) {
            context = c;
        }
        /** Show a toast from the web page */
        @JavascriptInterface
        public void toShow(String toast) {
            Toast.makeText(AuthuserActivity2016_10.this, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void bandSu() {
            Intent intent = new Intent(AuthuserActivity2016_10.this, MemberCenterActivity.class);
            // CLEAR_TOP removes any activities above an existing MemberCenterActivity in the task,
            // and this activity is finished as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AuthuserActivity2016_10.this.finish();
        }
        @JavascriptInterface
        public void toLogin() {
            // Navigates to Main only when a user ID is present; otherwise isLogin has already
            // opened the login screen.
            if(isLogin()) {
                Intent intent = new Intent(AuthuserActivity2016_10.this,Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AuthuserActivity2016_10.this.finish();
            }
        }

        @JavascriptInterface
        public void toIndex() {
            Intent intent = new Intent(AuthuserActivity2016_10.this,Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The four tab methods differ only in the fragIndex string they pass, "1" to "4". Main
            // decides what each value selects.
            intent.putExtra("fragIndex","1");
            startActivity(intent);
            AuthuserActivity2016_10.this.finish();
        }
        @JavascriptInterface
        public void toProduct() {
            Intent intent = new Intent(AuthuserActivity2016_10.this,Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fragIndex","2");
            startActivity(intent);
            AuthuserActivity2016_10.this.finish();
        }
        @JavascriptInterface
        public void toMine() {
            Intent intent = new Intent(AuthuserActivity2016_10.this,Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fragIndex","3");
            startActivity(intent);
            AuthuserActivity2016_10.this.finish();
        }
        @JavascriptInterface
        public void toService() {
            Intent intent = new Intent(AuthuserActivity2016_10.this,Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fragIndex","4");
            startActivity(intent);
            AuthuserActivity2016_10.this.finish();
        }
        @JavascriptInterface
        public void toRegister() {
            // Unlike the Main and member-centre methods, this one leaves the current activity
            // open.
            Intent intent = new Intent(AuthuserActivity2016_10.this, UserRegActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void toShare() {
            // ShareActivity opens only for a logged-in user, and this activity stays open.
            if(isLogin()) {
                Intent intent = new Intent(AuthuserActivity2016_10.this, ShareActivity.class);
                startActivity(intent);
            }
        }
    }
}
