/*
 * Shows a campaign web page inside a WebView and connects that page to native screens, login
 * checks, sharing and server calls. onCreate loads the URL passed in the "result" extra and starts
 * two background requests. Both requests use the activityType value taken from that URL: one
 * fetches the share title, image, link and text, and the other fetches a status that may produce a
 * toast. Script on the page calls MyJavaScriptInterface methods, which check that userId is
 * non-empty, open a login screen when it is empty, and otherwise navigate or run BigOwnerTask.
 * userId and token are read in onCreate and again in onResume, and every task reads them from
 * these fields.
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
import android.webkit.WebSettings;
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
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.UtilParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销activity
 */
public class MarketingCampaignActivity2 extends KBaseActivity {


    /**
     * Set to the most recently created instance in onCreate.
     */
    public static MarketingCampaignActivity2 marketingCampaignActivity=null;

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.pay_webview)
    WebView activityWebview;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.iv_share)
    ImageView ivShare;




    private String userId;
    private String token;
    /**
     * Shared by the page callbacks in HelloWebView and by all three tasks; each one shows or hides
     * the same dialog.
     */
    private HkDialogLoading dialogLoading;

    private JSONObject jsonObject;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    private Handler handler = new Handler();

    String webViewUrl = "";
    private String activityType = "";

    /**
     * These stay empty strings until ShareContentTask succeeds, so a share started before then
     * sends empty fields.
     */
    private  String SHARE_TITLE="";
    private  String SHARE_IMGURL="";
    private  String SHARE_JUMPPATH="";
    private  String SHARE_DESC="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_campaign);
        // Must run before any use of activityWebview, backL or ivShare, since those fields are
        // null until bound.
        ButterKnife.bind(this);
        /** 启用支持javascript **/
        WebSettings webSettings = activityWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the inner class as javaInterface.methodName(); only methods marked
        // @JavascriptInterface are callable.
        activityWebview.addJavascriptInterface(new MyJavaScriptInterface(this), "javaInterface");
        activityWebview.setWebChromeClient(new WebChromeClient());
        activityWebview.setWebViewClient(new HelloWebView());
        // Read once here and refreshed in onResume, so a login completed on another screen is seen
        // after returning.
        userId = getLoginUser().getUserId();

        token = getLoginUser().getToken();

        marketingCampaignActivity = this;

        viewOnClick();


        final Intent intent = super.getIntent();
        dialogLoading = new HkDialogLoading(this);
        // The dialog is hidden by whichever finishes first: the page load or one of the two tasks.
        dialogLoading.show();
        activityWebview.loadUrl(intent.getStringExtra("result"));

        GetActivityParamTask goldCoinTask = new GetActivityParamTask();
        // The activityType parameter is read from the launch URL and passed as the task's first
        // argument.
        goldCoinTask.execute(HttpRequestUtil.getValueByName(intent.getStringExtra("result"), "activityType"));
        this.initParam(HttpRequestUtil.getValueByName(intent.getStringExtra("result"), "activityType"));
    }

    protected void initParam(String type) {
        // 先设置activityType，后台任务请求时会用到
        activityType = type;

        // doInBackground reads the activityType field rather than a parameter, so the field has to
        // be set before execute is called.
        ShareContentTask mTask = new ShareContentTask();
        mTask.execute();
    }


    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start several shares while showShare runs;
                // showShare enables the button again at its end.
                ivShare.setEnabled(false);
                showShare();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 使WebView能够后退，而不退出程序
        if ((keyCode == KeyEvent.KEYCODE_BACK) && activityWebview.canGoBack()) {
            activityWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    private void showShare() {
        // This initialisation is paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(SHARE_TITLE);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(SHARE_JUMPPATH);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(SHARE_DESC);
        // imageUrl：网络图片URL路径，所有平台都支持此参数
        oks.setImageUrl(SHARE_IMGURL);
        // url：在微信、微博，Facebook等平台中使用
        oks.setUrl(SHARE_JUMPPATH);
        // comment：我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(SHARE_DESC);
        // site：QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl：QQ空间跳转链接
        oks.setSiteUrl(SHARE_JUMPPATH);

// 启动分享GUI
        oks.show(this);
        // Runs as soon as oks.show returns.
        ivShare.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy.
        ShareSDK.stopSDK(this);
        super.onDestroy();

    }

    /**
     * 根据登录状态判断是否要登录
     */
    protected boolean  isLogin(){
        // A null or empty userId counts as logged out. The login screen is opened and false is
        // returned, so the caller skips its action, and the user has to trigger it again after
        // logging in.
        if (userId != null && !"".equals(userId)) {
            return true;
        }else{
            //跳转到登录页面
            Intent intent = new Intent(MarketingCampaignActivity2.this,UserLoginActivity.class);
            startActivity(intent);
            return false;
        }

    }

    /**
     * 根据登录状态判断是否要登录
     */
    protected boolean  isBigOwnerLogin(){
        if (userId != null && !"".equals(userId)) {
            return true;
        }else{
            //跳转到登录页面
            Intent intent = new Intent(MarketingCampaignActivity2.this,UserLoginActivity.class);
            // This extra is the only difference from isLogin.
            intent.putExtra("bigOwner","true");
            startActivity(intent);
            return false;
        }

    }

    /**
     * 从服务器取到处理流程
     * @param flagStr
     */
    protected  void bigOwneoperate(String flagStr){

        // Only the exact value "isBigOwn" produces a toast; any other authStatus, including null,
        // does nothing.
        if("isBigOwn".equals(flagStr)){
            Toast.makeText(this,"您已经有团队了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据服务器返回的数据初始化分享内容
     * @param mJson 请求到的数据
     */
    protected void initShareContent(JSONObject mJson){

        try {
            // Only the first entry of the "list" array is used. An empty array makes get(0) throw
            // JSONException, which is caught below, and the four share fields keep their previous
            // values.
            JSONObject jsonObj = (JSONObject) ((JSONArray) mJson.get("list")).get(0);
            if(jsonObj != null){
                // The fields are assigned in order, so a missing key stops the sequence partway.
                // For example, if title and imgUrl are present but jumpPath is missing,
                // SHARE_TITLE and SHARE_IMGURL change while SHARE_JUMPPATH and SHARE_DESC keep
                // their earlier values.
                SHARE_TITLE=jsonObj.getString("title");//分享标题
                SHARE_IMGURL=jsonObj.getString("imgUrl");//分享图片URL路径
                SHARE_JUMPPATH=jsonObj.getString("jumpPath");//微信、微博，Facebook等平台跳转路径
                SHARE_DESC=jsonObj.getString("desc");
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // After returning from a login screen this picks up the new user, and the next
        // JS-triggered check or task uses it.
        userId = getLoginUser().getUserId();

        token = getLoginUser().getToken();
    }


    /**
     * Its methods run on a WebView background thread, not the main thread. They reach the
     * activity's fields and methods through the outer instance.
     */
    public class MyJavaScriptInterface {
        private Context context;

        public MyJavaScriptInterface(Context context) {
            this.context = context;
        }
        /**
         * BigOwnerTask starts only when logged in; otherwise isBigOwnerLogin has already opened
         * the login screen.
         */
        @JavascriptInterface
        public void clickBigOwnerUrl() {
            //如果未登录，跳到登录页面
            if(isBigOwnerLogin()){
                BigOwnerTask bigOwnerTask = new BigOwnerTask();
                bigOwnerTask.execute();
            }

        }

        @JavascriptInterface
        public void toLogin() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,Main.class);
                // With CLEAR_TOP, if Main is already in the task, the activities above it are
                // cleared; finish also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }

        @JavascriptInterface
        public void agent(String agentStr) {
            // The value is stored before the login check, so it is kept in UtilParams even when
            // the user is sent to log in.
            UtilParams.setAgentStr(agentStr);
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,GoldAgentActivity.class);
                startActivity(intent);

                finish();
            }

        }

        @JavascriptInterface
        public void toLoginToIndex() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex","1"); //默认首页
                startActivity(intent);
                finish();
            }

        }

        @JavascriptInterface
        public void toLoginToProduct() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex","2"); //默认理财产品
                startActivity(intent);
                finish();
            }

        }


        @JavascriptInterface
        public void toLoginToMine() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex","3"); //默认我的
                startActivity(intent);
                finish();
            }

        }

        @JavascriptInterface
        public void toLoginToService() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                Intent intent = new Intent(MarketingCampaignActivity2.this,Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragIndex","4"); //默认服务
                startActivity(intent);
                finish();
            }

        }

        @JavascriptInterface
        public void toRegister() {

            // Registration opens without a login check, and this screen stays open beneath it.
            Intent intent = new Intent(MarketingCampaignActivity2.this,UserRegActivity.class);
            startActivity(intent);
        }


        @JavascriptInterface
        public void toProduct() {

            // Does the same as toLoginToProduct but skips the login check.
            Intent intent = new Intent(MarketingCampaignActivity2.this, Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fragIndex", "2"); //默认理财产品
            startActivity(intent);
            finish();


        }


        @JavascriptInterface
        public void toShare() {
            //如果未登录，跳到登录页面
            if(isLogin()){
                // The share screen opens on top of this activity, which is not finished.
                Intent intent = new Intent(MarketingCampaignActivity2.this,ShareActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void call() {
            // context is the activity passed in onCreate.
            Toast.makeText(context, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
            // loadUrl is posted to the main-thread handler because the WebView has to be used on
            // its own thread, while this method runs on the JavaScript bridge thread.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    String param = "bb";
                    // Runs the page's showTitle function with a fixed string argument through a
                    // javascript: URL.
                    activityWebview.loadUrl("javascript:showTitle('"+ param + "')");
                }
            });
        }
    }




    private class HelloWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every link opens in this same WebView; returning true tells the WebView that the app
            // has handled the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Because each new page shows the dialog again in onPageStarted, in-page navigation
            // also shows the loading dialog.
            dialogLoading.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dialogLoading.show();
        }
    }

    /**
     * Fetches the share content; its Integer params are ignored.
     */
    class ShareContentTask extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject dataJson) {
            super.onPostExecute(dataJson);
            // The dialog is hidden whatever the response is.
            dialogLoading.hide();
            try {
                // A null response does nothing. get throws on a missing key, so a response without
                // "state" goes to the empty catch. For example, {"state":"0","error":"x"} shows a
                // toast "x", while {"state":"0"} fails on get("error") and shows nothing.
                if (dataJson != null) {
                    //请求成功
                    if (dataJson.get("state") != null && "1".equals(dataJson.getString("state"))) {
                        //初始化分享内容
                        initShareContent(dataJson);
                    } else if (dataJson.get("error") != null) {
                        Toast.makeText(MarketingCampaignActivity2.this, dataJson.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                //json解析出错
            }

        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            //请求服务器
            Map<String, String> paramsMap = new HashMap<String, String>();
            // type and dataType are fixed values; activityType is whatever initParam stored.
            paramsMap.put("method", "/appHelpController.do?getImgs");
            paramsMap.put("userId", userId);

            paramsMap.put("type", "3");
            paramsMap.put("activityType", activityType);
            paramsMap.put("dataType", "4");

            // This runs on the worker thread; the returned object, possibly null, goes to
            // onPostExecute on the main thread.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramsMap);

            return jsonObject;
        }
    }


    /**
     * Sends the same server method as BigOwnerTask plus the page's activityType, and runs once
     * when the screen opens.
     */
    class GetActivityParamTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject dataJson) {
            super.onPostExecute(dataJson);
            dialogLoading.hide();
            try {
                if (dataJson != null) {
                    //请求成功
                    if (dataJson.get("state") != null && "1".equals(dataJson.getString("state"))) {
                       // A success response must contain authStatus; otherwise getString throws,
                       // and the empty catch makes nothing happen.
                       bigOwneoperate(dataJson.getString("authStatus"));
                    } else if (dataJson.get("error") != null) {
                        Toast.makeText(MarketingCampaignActivity2.this, dataJson.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                //json解析出错
            }

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            //请求服务器
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("method", "/appGoldCoinController.do?clickBigOwnerUrl");
            paramsMap.put("userId", userId);
            paramsMap.put("token",token);
            //H5页面地址中的参数
            paramsMap.put("activityType",params[0]);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramsMap);

            return jsonObject;
        }
    }


    /**
     * Started from the page through clickBigOwnerUrl, and only after the login check passes.
     */
    class BigOwnerTask extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject dataJson) {
            super.onPostExecute(dataJson);
            dialogLoading.hide();
            try {
                if (dataJson != null) {
                    //请求成功
                    if (dataJson.get("state") != null && "1".equals(dataJson.getString("state"))) {
                       bigOwneoperate(dataJson.getString("authStatus"));
                    } else if (dataJson.get("error") != null) {
                        Toast.makeText(MarketingCampaignActivity2.this, dataJson.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                //json解析出错
            }

        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            //请求服务器
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The request is the same as GetActivityParamTask's except that no activityType is
            // sent.
            paramsMap.put("method", "/appGoldCoinController.do?clickBigOwnerUrl");
            paramsMap.put("userId", userId);
            paramsMap.put("token",token);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramsMap);

            return jsonObject;
        }
    }
}
