/*
 * Shows the details of a regular gold product passed as a JSON string extra, and offers buying it
 * or moving current gold into it. onCreate binds the views, takes userId from the logged-in user,
 * renders the JSON in initView and attaches the click handlers. onResume then replaces userId with
 * the value from the "GJB" preferences. Both action buttons check isLogin first and forward the
 * same unparsed JSON string to the next screen.
 */
package me.almeza.kandroid.activity.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.order.BuyRegularActivity;
import me.almeza.kandroid.activity.order.CurrentToRegularActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProRegularActivity extends KBaseActivity{
    // 定期黄金产品详情页面
    private SharedPreferences sp;
    private String userId;
    private String regularProduct;

    @Bind(R.id.pro_buybtn) LinearLayout proByBtn;
    @Bind(R.id.pro_transfer_btn) LinearLayout proTransferBtn;
    @Bind(R.id.pro_name) TextView proName;
    @Bind(R.id.pro_profit) TextView proProfit;
    @Bind(R.id.pro_time) TextView proTime;
    @Bind(R.id.pro_end_desc) TextView proEndDesc;
    @Bind(R.id.pro_fit_desc) TextView proFitDesc;
    @Bind(R.id.backL) LinearLayout backL;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_regular);
        ButterKnife.bind(this);
        sp = getSharedPreferences("GJB",Context.MODE_PRIVATE);
        userId = this.getLoginUser().getUserId();
        Intent intentSuper = super.getIntent();
        regularProduct = intentSuper.getStringExtra("regularProduct");
        initView(regularProduct);
        viewOnClick();
    }

    /**
     * Fields are filled in order. If parsing fails or a key is missing, labels set before the
     * failing step keep their new text and the rest keep their layout text.
     */
    private void initView(String regularProduct){
        try {
            JSONObject productDetailJson = new JSONObject(regularProduct);
            // riskType "Y" says the gold becomes current gold at maturity, and "N" says it moves
            // to the wallet account. Any other value leaves the label unchanged.
            String riskType = productDetailJson.getString("riskType");
            if("Y".equals(riskType)){
                proEndDesc.setText("定期黄金到期后将自动转为活期金");
            }
            if("N".equals(riskType)){
                proEndDesc.setText("定期黄金到期后将自动转入钱包账户");
            }
            String profitType = productDetailJson.getString("profitType");
            // profitType "0" describes a daily payout to the wallet from the interest start date.
            // "1" describes earnings paid together with the principal into the current gold
            // account at maturity.
            if("0".equals(profitType)){
                proFitDesc.setText("自计息日起每天发放至钱包账户");
            }
            if("1".equals(profitType)){
                proFitDesc.setText("定期到期后黄金收益和本金一起转入活期金账户");
            }
            proName.setText(productDetailJson.getString("proName"));
            proProfit.setText(productDetailJson.getString("proFit") + "%");
            // proTimeunit picks the unit suffix. With proTime "90", "D" shows 90 followed by the
            // character for days, "M" uses months and "Y" uses years. Any other unit leaves
            // proTime unset.
            if ("D".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime")+"天");
            }
            else if ("M".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime")+"月");
            }
            else if ("Y".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime")+"年");
            }
        }
        catch (JSONException e){

        }
    }

    private boolean isLogin(){
        boolean result = true;
        // Same check as on the current gold screen: a null or empty userId opens the login screen
        // and returns false, so the button handler does nothing more.
        if(userId == null || "".equals(userId)){
            Intent intent = new Intent(context,UserLoginActivity.class);
            intent.putExtra("loginedFinish","true");
            startActivity(intent);
            result = false;
        }
        return result;
    }

    private void viewOnClick(){
        proTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(context, CurrentToRegularActivity.class);
                    intent.putExtra("regularProduct",regularProduct);
                    startActivity(intent);
                }
            }
        });
        proByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(context,BuyRegularActivity.class);
                    intent.putExtra("regularProduct",regularProduct);
                    startActivity(intent);
                }
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-reading here means a user who logs in from the screen opened by isLogin is recognized
        // when this screen comes back to the front. A missing key gives "".
        sp = getSharedPreferences("GJB",Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

}
