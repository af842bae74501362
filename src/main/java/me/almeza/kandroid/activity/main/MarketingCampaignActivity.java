/*
 * Shows a marketing campaign page in a WebView and lets the page call back into the app. onCreate
 * parses a JSON string extra for the title, page address, activity type and share flag, then loads
 * the page. When sharing is on, ShareContentTask fetches the share content that showShare later
 * hands to OnekeyShare. Page scripts reach MyJavaScriptInterface as javaInterface, whose methods
 * open login, registration, Main tabs, agent, share or big-owner screens, most of them only for a
 * cached userId. onResume re-reads userId and token so a login started from here counts on return.
 */
package me.almeza.kandroid.activity.main;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.agent.GoldAgentActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.more.BigOwnerActivity;
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.UtilParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营活动入口
 */
public class MarketingCampaignActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.pay_webview)
    WebView activityWebview;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    public static MarketingCampaignActivity marketingCampaignActivity = null;
    private HkDialogLoading dialogLoading;
    /**
     * Copied from the logged-in user in onCreate and again in onResume. A null or empty userId is
     * what isLogin and isBigOwnerLogin treat as logged out.
     */
    private String userId;
    private String token;
    private JSONObject jsonObject;
    private Handler handler = new Handler();
    /**
     * Stays empty unless the extra parses and has a jumpPath. onCreate loads whatever it holds at
     * its end either way.
     */
    String webViewUrl = "";
    private String activityType = "";
    /**
     * Filled by initShareContent from the share-content response. Until that succeeds, showShare
     * passes these empty strings to the share panel.
     */
    private String SHARE_TITLE = "";
    private String SHARE_IMGURL = "";
    private String SHARE_JUMPPATH = "";
    private String SHARE_DESC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_campaign);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        marketingCampaignActivity = this;
        viewOnClick();
        Intent intent = super.getIntent();
        // The extra must be a non-empty JSON object string. Without it the title shows the
        // network-error text and the page URL stays empty.
        if (intent.getStringExtra("jsonObject") != null && !intent.getStringExtra("jsonObject").equals("")) {
            try {
                // JSONObject.getString throws JSONException when a key is missing. So a missing
                // title, jumpPath, activityType or isShare skips every later step in this block,
                // and those fields keep their defaults.
                jsonObject = new JSONObject(intent.getStringExtra("jsonObject"));
                title.setText(jsonObject.getString("title"));
                webViewUrl = jsonObject.getString("jumpPath");
                // 先设置activityType，后台任务请求时会用到
                activityType = jsonObject.getString("activityType");
                //如果有分享的标识则显示, 并调用接口获取分享内容
                if (jsonObject.getString("isShare") != null && jsonObject.getString("isShare").equals("true")) {
                    // isShare is compared as a string. Only "true" shows the button and starts the
                    // fetch, only "false" hides it, and any other value leaves the layout's
                    // visibility as it is.
                    ivShare.setVisibility(View.VISIBLE);
                    ShareContentTask shareContentTask = new ShareContentTask();
                    shareContentTask.execute();
                } else if (jsonObject.getString("isShare") != null && jsonObject.getString("isShare").equals("false")) {
                    ivShare.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
        } else {
            title.setText("网络不给力");
        }
        // JavaScript must be enabled for the page to call javaInterface. The interface is
        // registered before loadUrl so the first page can use it.
        activityWebview.getSettings().setJavaScriptEnabled(true);
        activityWebview.addJavascriptInterface(new MyJavaScriptInterface(MarketingCampaignActivity.this), "javaInterface");
        activityWebview.setWebChromeClient(new WebChromeClient());
        activityWebview.setWebViewClient(new HelloWebView());
        activityWebview.loadUrl(webViewUrl);
    }

    // 设置返回按钮和分享按钮的点击事件
    private void viewOnClick() {
        // 单击返回按钮
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享页调用
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivShare.setEnabled(false);
                showShare();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. Only when there is no earlier page
        // does the key fall through to default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && activityWebview.canGoBack()) {
            activityWebview.goBack(); //goBack()表示返回webView的上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //一键分享
    private void showShare() {
        // Initialized on each share tap. ShareSDK.stopSDK in onDestroy is the matching shutdown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(SHARE_TITLE);
        // titleUrl 跳转链接
        oks.setTitleUrl(SHARE_JUMPPATH);
        // text是分享文本
        oks.setText(SHARE_DESC);
        //分享网络图片
        oks.setImageUrl(SHARE_IMGURL);
        // The same jumpPath serves as title link, shared URL and site URL, and desc is used as
        // both text and comment.
        oks.setUrl(SHARE_JUMPPATH);
        oks.setComment(SHARE_DESC);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(SHARE_JUMPPATH);
        // 启动分享GUI
        oks.show(this);
        // Re-enabled once show returns, so the button is blocked only while this method builds the
        // panel, and a second tap during that time cannot start another.
        ivShare.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // 分享结束时调用
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    public class MyJavaScriptInterface {
        private Context context;

        /**
         * The context is used only for the Toast in call.
         */
        public MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        //金币大户 单击
        @JavascriptInterface
        public void clickBigOwnerUrl() {
            // Uses the big-owner login check, which tags the login Intent with bigOwner=true. For
            // a logged-in user it starts BigOwnerTask instead.
            if (isBigOwnerLogin()) {
                new BigOwnerTask().execute();
            }
        }

        /*
        *登录后回到主界面
        * */
        @JavascriptInterface
        public void toLogin() {
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, Main.class);
                // CLEAR_TOP removes the activities above an existing Main rather than stacking a
                // new copy, and finish closes this screen too. No fragIndex extra is sent here,
                // unlike the toLoginTo methods, which pass "1" to "4".
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

        /**
         * 去代理共赢
         */
        @JavascriptInterface
        public void agent(String agentStr) {
            // Stored before the login check, so the value is kept even when the user is sent to
            // log in instead.
            UtilParams.setAgentStr(agentStr);
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, GoldAgentActivity.class);
                MarketingCampaignActivity.this.startActivity(intent);
                finish();
            }
        }

        /*
        *登录后去首页
        */
        @JavascriptInterface
        public void toLoginToIndex() {
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex", "1");
                startActivity(intent);
                finish();
            }
        }

        /*
       *去登陆
       */
        @JavascriptInterface
        public void toLoginToProduct() {
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex", "2");
                startActivity(intent);
                finish();
            }
        }

              /*
        *去登陆
        */
        @JavascriptInterface
        public void toLoginToMine() {
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex", "3");
                startActivity(intent);
                finish();
            }
        }

                      /*
        *去登陆
        */
        @JavascriptInterface
        public void toLoginToService() {
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex", "4");
                startActivity(intent);
                finish();
            }
        }

        @JavascriptInterface
        public void toRegister() {
            // Opens registration without a login check and keeps this screen open behind it.
            Intent intent = new Intent(MarketingCampaignActivity.this, UserRegActivity.class);
            MarketingCampaignActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void toProduct() {
            // Same as toLoginToProduct, but without a login check.
            Intent intentToMine = new Intent(MarketingCampaignActivity.this, Main.class);
            intentToMine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToMine.putExtra("fragIndex", "2");
            startActivity(intentToMine);
            MarketingCampaignActivity.this.finish();
        }

        /**
         * H5 点击调用
         */
        @JavascriptInterface
        public void toShare() {
            //分享活动跳转
            if (isLogin()) {
                Intent intent = new Intent(MarketingCampaignActivity.this, ShareActivity.class);
                // ShareActivity opens on top, and this screen stays in the back stack.
                MarketingCampaignActivity.this.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void call() {
            Toast.makeText(context, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
            // Interface calls run off the main thread, so the WebView call is posted to the
            // Handler. That Handler was created with this activity on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String param = "bb";
                    // Runs the page's showTitle function with a fixed argument.
                    activityWebview.loadUrl("javascript:showTitle('" + param + "')");
                }
            });
        }
    }

    /**
     * Returns true when a userId is cached. Otherwise it opens the login screen and returns false,
     * so the caller skips its action and the page must trigger it again after login.
     */
    protected boolean isLogin() {
        if (userId == null || "".equals(userId)) {
            Intent intent = new Intent(MarketingCampaignActivity.this, UserLoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    protected boolean isBigOwnerLogin() {
        if (userId == null || "".equals(userId)) {
            Intent intent = new Intent(MarketingCampaignActivity.this, UserLoginActivity.class);
            intent.putExtra("bigOwner", "true");
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only an authStatus equal to "isBigOwn" opens BigOwnerActivity. Any other value, including
     * null, does nothing.
     */
    protected void bigOwneoperate(String flagStr) {
        if ("isBigOwn".equals(flagStr)) {
            Intent intent = new Intent(MarketingCampaignActivity.this, BigOwnerActivity.class);
            startActivity(intent);
        }
    }

    //金币大户异步请求
    class BigOwnerTask extends AsyncTask<Integer, Void, JSONObject> {
        //onPostExecute 用于UI线程更新异步执行的结果
        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            //隐藏进度条
            dialogLoading.hide();
            try {
                if (jsonStr != null) {
                    // Success means state equals the string "1". A missing state key makes get
                    // throw, and the empty catch swallows it, so nothing happens. Otherwise an
                    // error field, if present, is shown as a toast.
                    if (jsonStr.get("state") != null && "1".equals(jsonStr.getString("state"))) {
                        //根据认证状态跳转
                        bigOwneoperate(jsonStr.getString("authStatus"));
                    } else if (jsonStr.get("error") != null) {
                        Toast.makeText(MarketingCampaignActivity.this, jsonStr.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
            }
        }

        //在后台执行的异步任务调用的是这个方法
        @Override
        protected JSONObject doInBackground(Integer... params) {
            Map<String, String> param = new HashMap<>();
            // The endpoint path travels under method, together with userId and token. postHandle
            // runs on the background thread, and its result, possibly null, reaches onPostExecute.
            param.put("method", "/appGoldCoinController.do?clickBigOwnerUrl");
            param.put("userId", userId);
            param.put("token", token);
            return HttpRequestUtil.postHandle(param);

        }
    }

    /**
     * 获取分享内容
     */
    class ShareContentTask extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            //隐藏进度条
            dialogLoading.hide();
            try {
                if (jsonStr != null) {
                    if (jsonStr.get("state") != null && "1".equals(jsonStr.getString("state"))) {
                        initShareContent(jsonStr);
                    } else if (jsonStr.get("error") != null) {
                        Toast.makeText(MarketingCampaignActivity.this, jsonStr.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
            }
        }

        //在后台执行的异步任务
        @Override
        protected JSONObject doInBackground(Integer... params) {
            Map<String, String> param = new HashMap<>();
            // type and dataType are fixed values. activityType comes from the launch extra, which
            // is why onCreate sets it before executing this task. Unlike BigOwnerTask, no token is
            // sent.
            param.put("method", "/appHelpController.do?getImgs");
            param.put("userId", userId);
            param.put("type", "3");
            param.put("activityType", activityType);
            param.put("dataType", "4");
            return HttpRequestUtil.postHandle(param);

        }
    }

    protected void initShareContent(JSONObject jsonObject) {
        try {
            // Only the first entry of list is used. An empty list makes get(0) throw
            // JSONException. A missing field stops the assignments partway, so the share fields
            // set before it keep their new values and the rest stay as they were.
            JSONObject object = (JSONObject) ((JSONArray) jsonObject.get("list")).get(0);
            if (object != null) {
                SHARE_TITLE = object.getString("title");
                SHARE_IMGURL = object.getString("imgUrl");
                SHARE_JUMPPATH = object.getString("jumpPath");
                SHARE_DESC = object.getString("desc");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so that a login finished in UserLoginActivity is seen by
        // isLogin on the next page call.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
    }

    /**
     * 开启进度条 以及 关闭进度条
     **/
    private class HelloWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigated URL in this same WebView and returns true to mark it handled,
            // so links stay on this screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //关闭进度条
            dialogLoading.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at every page start, including each link followed. onPageFinished hides it
            // again.
            super.onPageStarted(view, url, favicon);
            //开启进度条
            dialogLoading.show();
        }
    }
}
