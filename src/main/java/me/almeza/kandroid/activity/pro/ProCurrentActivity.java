/*
 * Shows the yield of a current gold product passed as a JSON string extra, and lets the user start
 * a purchase. onCreate binds the views, takes userId from the logged-in user, and fills the yield
 * label only when the extra is present. onResume then replaces userId with the value stored in the
 * "GJB" preferences. The buy handler checks that userId through isLogin before opening the
 * purchase screen.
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
import me.almeza.kandroid.activity.order.BuyCurrentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProCurrentActivity extends KBaseActivity{
    // 活期产品详情页面
    private SharedPreferences sp;
    private String userId;
    private String token;
    private String currentProduct;

    @Bind(R.id.pro_buybtn) LinearLayout proByBtn;
    @Bind(R.id.tv_pro_fit) TextView tvProFit;
    @Bind(R.id.backL) LinearLayout backL;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_current);
        ButterKnife.bind(this);
        sp = getSharedPreferences("GJB",Context.MODE_PRIVATE);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        Intent intentSuper = super.getIntent();
        if(intentSuper.getStringExtra("currentProduct") != null){
            currentProduct = intentSuper.getStringExtra("currentProduct");
            initView(currentProduct);
        }
        viewOnClick();

    }

    private void initView(String currentProduct){
        if(currentProduct != null){
            try{
                JSONObject currentProductJson = new JSONObject(currentProduct);
                // Appends a percent sign to the proFit value, so "3.5" is shown as "3.5%". If
                // parsing fails or the key is missing, the label keeps its layout text.
                tvProFit.setText(currentProductJson.getString("proFit")+"%");
            }
            catch (JSONException e){

            }
        }
    }

    private void viewOnClick(){
        proByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(context,BuyCurrentActivity.class);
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
        // onResume runs after onCreate and again whenever the screen returns to the front, so a
        // user id stored during login is seen by the next isLogin check. A missing key yields "".
        sp = getSharedPreferences("GJB",Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

    /**
     * Returns true when userId is non-empty. Otherwise it opens the login screen with the
     * "loginedFinish" extra set to "true" and returns false, so the caller skips its own
     * navigation.
     */
    private boolean isLogin(){
        boolean result = true;
        if(userId == null || "".equals(userId)){
            Intent intent = new Intent(this,UserLoginActivity.class);
            intent.putExtra("loginedFinish","true");
            startActivity(intent);
            result = false;
        }
        return result;
    }
}
