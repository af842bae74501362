/*
 * Shows the user's masked account in a header and a menu whose rows each open another activity.
 * onResume and serviceResume read userId and token from the "GJB" preferences and refresh the
 * header. Rows for account features call isLogin, which opens UserLoginActivity instead when
 * userId is empty. A separate path, IsBigOwnerTask followed by isBigOwner, asks the server whether
 * the user is a big owner and opens either BigOwnerActivity or a marketing campaign taken from the
 * cached "ImageList".
 */
package me.almeza.kandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.finance.CouponActivity;
import me.almeza.kandroid.activity.finance.ExperProfitActivity;
import me.almeza.kandroid.activity.finance.WithdrawActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.AboutUsActivity;
import me.almeza.kandroid.activity.more.AnswerActivity;
import me.almeza.kandroid.activity.more.BigOwnerActivity;
import me.almeza.kandroid.activity.more.GoldPriceTrendActivity;
import me.almeza.kandroid.activity.more.IntroduceActivity;
import me.almeza.kandroid.activity.more.MemberCenterActivity;
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service extends Fragment {
    View view;
    Context Fcontext;
    @Bind(R.id.iv_user)
    View imgMemberCenter;
    @Bind(R.id.layout_introduce_gjb)
    LinearLayout layoutIntroduceGjb;
    @Bind(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @Bind(R.id.layout_gold_price_trend)
    LinearLayout layoutGoldPriceTrend;
    @Bind(R.id.layout_remind)
    LinearLayout layoutRemind;
    @Bind(R.id.layout_bankbook_draw)
    LinearLayout layoutBankbookDraw;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.layout_exper)
    LinearLayout layoutExper;
    @Bind(R.id.layout_safe)
    LinearLayout layoutSafe;
    @Bind(R.id.ly_about_us)
    LinearLayout lyAboutUs;
    @Bind(R.id.layout_service_phone)
    LinearLayout layoutServicePhone;
    @Bind(R.id.tv_login_user)
    TextView tvLoginUser;
    /**
     * Loaded from preferences only in onResume and serviceResume, so it is still null during the
     * first onCreateView.
     */
    private String userId;
    private String token;
    /**
     * The "GJB" preferences; assigned in onResume, serviceResume and isBigOwner, and null before
     * the first of these runs.
     */
    private SharedPreferences sp;
    /**
     * The first "ImageList" entry with activityType "1", kept across calls to isBigOwner.
     */
    private JSONObject jsonObjectToMarketingCampaignActivity;
    /**
     * IsBigOwnerTask hides it when the reply arrives.
     */
    private HkDialogLoading dialogLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.frag_service, container, false);
        Fcontext = this.getActivity().getApplicationContext();
        // Built from the activity, not the application context, since a dialog needs an activity
        // window.
        dialogLoading=new HkDialogLoading(this.getActivity());
        // Binding must come before viewOnClick and viewUser, which both use the bound views.
        ButterKnife.bind(this,view);
        viewOnClick();
        // userId is not loaded yet, so this shows "更多" until onResume calls viewUser again.
        viewUser();
        return view;
    }

    /**
     * Masks userId to its first three and last four characters, so "13812345678" becomes
     * "138****5678"; a null or empty userId shows "更多".
     */
    public void viewUser(){
        if(userId!=null&&!"".equals(userId)){
            String user=userId.substring(0,3)+"****"+userId.substring(userId.length()-4,userId.length());
            tvLoginUser.setText(user);
        }else {
            tvLoginUser.setText("更多");
        }
    }

    /**
     * 判断本地是否存在，如果没有，则跳转到登陆界面
     *
     * @return 返回结果
     */
    private boolean isLogin() {
        if (userId != null && !"".equals(userId)) {
            return true;
        } else {
            // A false result has already opened the login screen, so callers only act on true.
            Intent intent = new Intent(this.getActivity(), UserLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * 判断是否登录，未登录则跳转到营销活动页面
     *
     * @return 是否已登录
     */
    protected boolean isBigOwnerLogin() {
        if (userId != null && !"".equals(userId)) {
            return true;
        } else {
            try {
                // k stays 0 when no entry has activityType "1", so the first campaign opens in
                // that case; an empty or unparsable list throws and the catch opens nothing.
                int k = 0;
                // Reads sp, so onResume or serviceResume must have run first.
                JSONArray imageList = new JSONArray(sp.getString("ImageList", ""));
                for (int i = 0; i < imageList.length(); i++) {
                    if (imageList.getJSONObject(i).getString("activityType").equals("1")) {
                        k = i;
                        break;
                    }
                }
                Intent intent = new Intent(this.getActivity(), MarketingCampaignActivity.class);
                intent.putExtra("jsonObject", imageList.getJSONObject(k).toString());
                startActivity(intent);
            } catch (JSONException e) {
                e.getStackTrace();
            }
            return false;
        }
    }


    /**
     * Rows for account features go through isLogin; the introduction, answer, price trend, about
     * and service phone rows open without it.
     */
    private void viewOnClick() {
        imgMemberCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // 跳转会员中心
                    Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                    startActivity(intent);
                }
            }
        });


        layoutIntroduceGjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fcontext, IntroduceActivity.class);
                startActivity(intent);
            }
        });

        layoutAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fcontext, AnswerActivity.class);
                startActivity(intent);
            }
        });

        layoutGoldPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fcontext, GoldPriceTrendActivity.class);
                startActivity(intent);
            }
        });

        layoutRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutBankbookDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent);
                }
            }
        });


        layoutCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(Fcontext, CouponActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutExper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(Fcontext, ExperProfitActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // 跳转会员中心
                    Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                    startActivity(intent);
                }
            }
        });

        lyAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fcontext, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        // The service phone row opens AboutUsActivity, the same screen as the about row.
        layoutServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fcontext, AboutUsActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * 是大户则跳转大户页面，否则跳转营销活动页面
     */
    protected void isBigOwner(String isBigOwner) {
        // The comparison is exact, so any other value, null included, takes the campaign branch.
        if ("true".equals(isBigOwner)) {
            Intent intent = new Intent(Fcontext, BigOwnerActivity.class);
            startActivity(intent);
        } else {
            // Re-reads the preferences through the activity instead of relying on the field.
            sp = this.getActivity().getSharedPreferences("GJB", Context.MODE_PRIVATE);
            // With no cached list nothing opens.
            if (!sp.getString("ImageList", "").equals("")) {
                try {
                    JSONArray imageList = new JSONArray(sp.getString("ImageList", ""));
                    for (int i = 0; i < imageList.length(); i++) {
                        if (imageList.getJSONObject(i).getString("activityType").equals("1")) {
                            // The first match wins; if none matches, the field keeps whatever an
                            // earlier call stored.
                            jsonObjectToMarketingCampaignActivity = imageList.getJSONObject(i);
                            break;
                        }
                    }
                    Intent intent = new Intent(Fcontext, MarketingCampaignActivity.class);
                    intent.putExtra("jsonObject", jsonObjectToMarketingCampaignActivity.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.getStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether the user is a big owner, sending the userId stored in preferences
     * and the token loaded on resume. Start it only after sp and token are set, since
     * doInBackground reads both.
     */
    class IsBigOwnerTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... arg) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?isBigOwner");
            // userId is read from preferences again here rather than taken from the field.
            paramMap.put("userId", sp.getString("userId", ""));
            paramMap.put("token", token);
            JSONObject resultObject = HttpRequestUtil.postHandle(paramMap);
            return resultObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Hidden before the null check so the dialog closes whatever the outcome.
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // A "state" of "1" passes "isBigOwn" on to isBigOwner; any other state toasts
                    // the server's "error" text. A reply missing any of these keys throws and only
                    // the stack trace is printed.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        isBigOwner(jsonObject.getString("isBigOwn"));
                    }else {
                        Toast.makeText(Fcontext,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Runs on each return to the fragment, so a login or logout done elsewhere shows in the
     * header.
     */
    @Override
    public void onResume() {
        super.onResume();
        sp = Fcontext.getSharedPreferences("GJB", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        viewUser();
    }
    /**
     * Same refresh as onResume, public so other code can trigger it without a lifecycle event.
     */
    public  void serviceResume(){
        sp = Fcontext.getSharedPreferences("GJB", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        viewUser();
    }
}
