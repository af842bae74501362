/*
 * Shows the details of one product and leads to its purchase screen. onCreate reads the product as
 * a JSON string from the intent, takes its id and starts GetTreasureTask, which posts a request
 * with the stored user id and token. On success, the returned product string replaces
 * treasureProduct, and initView fills the text views and sets goodsType. The buy button uses
 * goodsType to tell whether details have arrived and which purchase screen to open, and passes on
 * treasureProduct. userId, refreshed in onResume, decides whether the login screen opens instead.
 */
package me.almeza.kandroid.activity.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.order.BuyTreasureActivity;
import me.almeza.kandroid.activity.order.BuyTreasureActivityZS;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProTreasureActivity extends KBaseActivity {

    @Bind(R.id.pro_buybtn)
    LinearLayout proByBtn;

    @Bind(R.id.pro_name)
    TextView proName;

    @Bind(R.id.pro_profit)
    TextView proProfit;
    @Bind(R.id.pro_time)
    TextView proTime;
    @Bind(R.id.treasure_product_minimum_dec)
    TextView treasureProductMinimumDec;
    @Bind(R.id.treasure_product_minimum)
    TextView treasureProductMinimum;
    @Bind(R.id.treasure_fee)
    TextView treasureFee;

    @Bind(R.id.backL)
    LinearLayout backL;

    /**
     * Login check input: null or empty sends the user to login when buy is tapped.
     */
    private  String userId;
    private SharedPreferences sp;
    /**
     * Product JSON as a string: first the intent extra, then, after a successful load, the
     * server's treasuregold value, which is what the purchase screen receives.
     */
    private String treasureProduct;
    private HkDialogLoading dialogLoading;
    /**
     * Empty until initView reads the product type, so the buy handler treats "" as details still
     * loading; it stays empty if the request fails.
     */
    private String goodsType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_treasure);
        butterknife.ButterKnife.bind(this);
        sp = getSharedPreferences("GJB", MODE_PRIVATE);
        userId = getLoginUser().getUserId();
        Intent intentSuper = super.getIntent();
        treasureProduct =  intentSuper.getStringExtra("treasureProduct");
        // The product id sits under "id" when an index extra is present and under "proId"
        // otherwise; if the extra cannot be parsed, no request is sent.
        if (intentSuper.getStringExtra("index") != null ){
            try{
                System.out.println("1-" +treasureProduct);
                JSONObject productDetailJson = new JSONObject(treasureProduct);
                new GetTreasureTask().execute(productDetailJson.getString("id"));
            }catch (JSONException e){
                e.getStackTrace();
            }
        }else{
            System.out.println("2-" +treasureProduct);
            try{
                JSONObject productDetailJson = new JSONObject(treasureProduct);
                new GetTreasureTask().execute(productDetailJson.getString("proId"));
            }catch (JSONException e){
                e.getStackTrace();
            }
        }
        // The dialog is created after execute, but onPostExecute runs on the main thread only
        // after onCreate returns, so dialogLoading is set before it is hidden.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        viewOnClick();

    }
    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("GJB", MODE_PRIVATE);
        // Replaces the id from getLoginUser with the stored one; onResume also runs on return from
        // the login screen, so a fresh login counts on the next buy tap.
        userId = sp.getString("userId", "");
    }
    /**
     * Runs the detail request off the main thread; params[0] is the product id, while user id and
     * token are read from preferences at request time.
     */
    class GetTreasureTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webTreasureGoldController.do?toAjaxyyzbGlod");
            paramMap.put("proId", params[0]);
            paramMap.put("dataType", "4");
            paramMap.put("userId", sp.getString("userId", ""));
            paramMap.put("token", sp.getString("token", ""));
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result skips straight to hiding the dialog. State "1" is success; any other
            // state shows the server's error text. A JSON error is ignored, and the dialog is
            // hidden in every case.
            if (result != null) {
                try {
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        treasureProduct = result.getString("treasuregold");
                        initView(result.getString("treasuregold"));
                    } else {
                        Toast.makeText(ProTreasureActivity.this, result.getString("error"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
            dialogLoading.hide();
        }

    }
    /**
     * The minimum label and value are set only for ZS (amount in yuan) and HJ (grams). Validity
     * gets a day, month or year suffix for timeUnit D, M or Y: productValidity "30" with "M" shows
     * 30月, and earnings "4.5" shows 4.5%. A missing key throws and skips the remaining updates,
     * though goodsType may already be set.
     */
    private void initView(String product){
        try{
            JSONObject productDetailJson = new JSONObject(product);
            goodsType  = productDetailJson.getString("goodsType");
            if ("ZS".equals(goodsType)) {
                treasureProductMinimumDec.setText("起购金额");
                treasureProductMinimum.setText(productDetailJson.getString("minimum")+"元起");
            }
            if ("HJ".equals(goodsType)) {
                treasureProductMinimumDec.setText("起购克数");
                treasureProductMinimum.setText(productDetailJson.getString("minimum")+"克起");
            }
            proName.setText(productDetailJson.getString("productName"));
            proProfit.setText(productDetailJson.getString("productEarnings")+"%");
            if("D".equals(productDetailJson.getString("timeUnit"))){
                proTime.setText(productDetailJson.getString("productValidity")+"天");
            }else if("M".equals(productDetailJson.getString("timeUnit"))){
                proTime.setText(productDetailJson.getString("productValidity")+"月");
            }else if("Y".equals(productDetailJson.getString("timeUnit"))){
                proTime.setText(productDetailJson.getString("productValidity")+"年");
            }
        }catch (JSONException e){
            e.getStackTrace();
        }

    }
    /**
     * Returns true for a non-empty userId; otherwise it opens the login screen with loginedFinish
     * set to "true" and returns false, so the caller just stops.
     */
    private boolean isLogin() {
        if (userId != null && !"".equals(userId)) {
            return true;
        } else {
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.putExtra("loginedFinish","true");
            startActivity(intent);
            return false;
        }
    }
    private void viewOnClick(){
        proByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if(goodsType.equals("")){
                        Toast.makeText(ProTreasureActivity.this, "产品详情加载中...", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(context, BuyTreasureActivity.class);
                        // ZS products go to BuyTreasureActivityZS, every other loaded type to
                        // BuyTreasureActivity.
                        if(goodsType.equals("ZS")){
                            intent = new Intent(context, BuyTreasureActivityZS.class);
                        }
                        intent.putExtra("treasureProduct",treasureProduct);
                        startActivity(intent);
                    }

                }

            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control only finishes this activity; no result is set.
                ProTreasureActivity.this.finish();
            }
        });
    }
}
