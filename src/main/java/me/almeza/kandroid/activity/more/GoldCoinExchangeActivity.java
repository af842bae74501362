/*
 * Lets the logged-in user convert gold coins into money. onCreate starts BigOwnerTask, and its
 * successful reply puts goldBalanceMoney into goldCoinExchangeNum. The submit handler compares the
 * typed amount with that text; if the amount is not larger, it stores it in exchangeNum and starts
 * ExchangeTask. A TextWatcher keeps a money preview at one hundredth of the typed coin count. A
 * successful exchange opens GoldBackActivity and finishes this page, and other buttons open the
 * coin journal and the rule page.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币兑换页面
 */
public class GoldCoinExchangeActivity extends KBaseActivity {
    @Bind(R.id.gold_coin_exchange_num)
    TextView goldCoinExchangeNum;
    @Bind(R.id.gold_coin_exchange_edt)
    EditText goldCoinExchangeEdt;
    @Bind(R.id.gold_coin_exchange_money_edt)
    TextView goldCoinExchangeMoneyEdt;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.gold_coin_detail_btn)
    View goldCoinDetailBtn;
    @Bind(R.id.iv_big_owner_rule)
    ImageView ivBigOwnerRule;
    @Bind(R.id.backL)
    View backL;

    private String userId;
    private String token;
    /**
     * The text being submitted. ExchangeTask reads it on its background thread, so it must be set
     * before execute.
     */
    String exchangeNum = "";
    /**
     * Shows at most two decimals with no trailing zeros: 1.5 shows as 1.5 and 2.0 as 2.
     */
    DecimalFormat df = new DecimalFormat("0.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_exchange);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        BigOwnerTask bigOwnerTask = new BigOwnerTask();
        bigOwnerTask.execute();

        viewOnClick();
    }

    private void viewOnClick() {
        //使焦点初始化在当前页面
        backL.setFocusable(true);
        // backL is made focusable in touch mode and takes focus, so the input field is not focused
        // when the page opens.
        backL.setFocusableInTouchMode(true);
        backL.requestFocus();
        backL.requestFocusFromTouch();
        //返回按钮的点击事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text and zero are both rejected. The typed value is compared with the
                // balance text as doubles: 150 against 100 shows the not-enough toast, and 100
                // against 100 submits.
                if (!goldCoinExchangeEdt.getText().toString().equals("") && Double.parseDouble(goldCoinExchangeEdt.getText().toString())!=0) {
                    if (Double.parseDouble(goldCoinExchangeEdt.getText().toString()) > Double.parseDouble(goldCoinExchangeNum.getText().toString())) {
                        Toast.makeText(GoldCoinExchangeActivity.this, "您的金币不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed text is sent, not the parsed number, so the server gets
                        // exactly what the user entered.
                        exchangeNum = goldCoinExchangeEdt.getText().toString();
                        ExchangeTask exchangeTask = new ExchangeTask();
                        exchangeTask.execute();
                    }
                } else {
                    //输入的兑换个数为空或为0 提醒用户
                    Toast.makeText(GoldCoinExchangeActivity.this, "请输入大于0的兑换个数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //金币兑换的输入框监听事件
        goldCoinExchangeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            /**
             * EditText控件里面字符内容改变时被触发
             * */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Coincount keeps 0.0 only in the "." case, where the field is rewritten to "0."
                // and the watcher runs again with that text.
                String Coincount = "0.0";
                if (goldCoinExchangeEdt.getText().toString().trim().equals("")) {
                    Coincount = "0";
                } else if (goldCoinExchangeEdt.getText().toString().trim().equals(".")) {
                    goldCoinExchangeEdt.setText("0.");
                } else if (goldCoinExchangeEdt.getText().toString().trim().equals("0.")) {
                    Coincount = "0";
                } else {
                    Coincount = goldCoinExchangeEdt.getText().toString().trim();
                }
                // A leading zero is stripped, so "05" becomes "5", but not the zero of "0." or
                // "0.5". The setText call re-enters this watcher with the shortened text.
                if (goldCoinExchangeEdt.getText().toString().trim().length() > 0 && goldCoinExchangeEdt.getText().toString().trim().substring(0, 1).equals("0") && !goldCoinExchangeEdt.getText().toString().trim().startsWith("0.")) {
                    goldCoinExchangeEdt.setText(goldCoinExchangeEdt.getText().toString().trim().substring(1, goldCoinExchangeEdt.getText().toString().trim().length()));
                }


                // The preview is the coin count divided by 100: 250 shows 2.5元 and 3 shows 0.03元.
                goldCoinExchangeMoneyEdt.setText(df.format(Double.parseDouble(Coincount) / 100) + "元");
            }


            /**
             * EditText控件里面内容改变之后被触发
             * */
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * @click 金币明细 点击事件跳转
         * @self GoldCoinDetailActivity
         * **/
        goldCoinDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldCoinExchangeActivity.this, GoldCoinDetailActivity.class);
                startActivity(intent);
            }
        });

        /**
         * @describe 金币规则图片 监听事件
         * @self GoldOwnerRuleActivity
         * **/
        ivBigOwnerRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoldCoinExchangeActivity.this, GoldOwnerRuleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示金币余额
     */
    protected void initData(JSONObject bigOwnerInfo) {
        try {
            // The balance is shown as the server sends it, and the submit check later parses this
            // text as the balance.
            goldCoinExchangeNum.setText(bigOwnerInfo.getString("goldBalanceMoney"));
        } catch (JSONException e) {
            // If the key is missing, the previous text stays in place.
            e.getStackTrace();
        }
    }

    /**
     * 金币兑换请求
     */
    class ExchangeTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "/appGoldCoinController.do?goldExchangeMoney");
            param.put("userId", userId);
            param.put("token", token);
            param.put("goldAmount", exchangeNum);
            param.put("dataType", "4");

            // The request runs on the background thread, and onPostExecute handles the reply on
            // the UI thread.
            JSONObject json = HttpRequestUtil.postHandle(param);

            return json;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            // A null reply shows nothing to the user.
            if (result != null) {
                try {
                    // Only state "1" counts as success. Any other state shows the server's error
                    // text as a toast.
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        Intent intent = new Intent(GoldCoinExchangeActivity.this, GoldBackActivity.class);
                        Toast.makeText(GoldCoinExchangeActivity.this, "兑换成功！", Toast.LENGTH_SHORT).show();
                        startActivity(intent);
                        // finish removes this page, so going back from GoldBackActivity does not
                        // return to it.
                        finish();
                    } else {
                        //显示错误信息
                        Toast.makeText(GoldCoinExchangeActivity.this, result.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 大掌柜信息查询
     */
    class BigOwnerTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "/appGoldCoinController.do?bigOwnerInfo");
            param.put("userId", userId);
            param.put("token", token);

            JSONObject json = HttpRequestUtil.postHandle(param);

            return json;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        // The whole reply is passed on, since goldBalanceMoney sits at its top
                        // level.
                        initData(result);
                    } else {
                        //显示错误信息
                        Toast.makeText(GoldCoinExchangeActivity.this, result.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
