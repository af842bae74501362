/*
 * Shows the balance and total profit returned by the getZZBankbookBalanceAndProfit endpoint, with
 * buttons that open the recharge, withdraw and journal screens. onCreate binds the views, reads
 * the login user's id and token, starts ViewTask and then wires the click listeners. ViewTask
 * posts in the background, and onPostExecute fills the two text views only when state is "1". The
 * buttons work whether or not the request succeeds.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 银行存折页面
 */
public class MyBankbookActivity extends KBaseActivity {
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;
    @Bind(R.id.tv_total_fit)
    TextView tvTotalFit;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.ly_bankbook_journal)
    LinearLayout lyBankbookJournal;
    @Bind(R.id.pro_recharge_btn)
    View proRechargeBtn;
    @Bind(R.id.pro_withdraw_btn)
    View proWithdrawBtn;

    /**
     * Both are assigned in onCreate before ViewTask.execute, because doInBackground reads them on
     * its own thread.
     */
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankbook);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        new ViewTask().execute();
        viewOnClick();
    }

    /**
     * 初始化页面按钮点击事件
     */
    private void viewOnClick() {
        //返回上一页
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBankbookActivity.this.finish();
            }
        });
        //充值
        proRechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is inherited from KBaseActivity. Each button starts its screen with no
                // extras and leaves this activity on the back stack.
                Intent intent = new Intent(context,
                        RechargeActivity.class);
                MyBankbookActivity.this.startActivity(intent);
            }
        });
        //提现
        proWithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        WithdrawActivity.class);
                MyBankbookActivity.this.startActivity(intent);
            }
        });
        //查看银行存折明细
        lyBankbookJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        MyBankbookJournalActivity.class);
                MyBankbookActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 异步显示我的银行存折
     */
    class ViewTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appBankbookController.do?getZZBankbookBalanceAndProfit");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            try {
                // A null response, a missing state, or any state other than "1" leaves both texts
                // as the layout set them.
                if (jsonObj != null && jsonObj.get("state") != null && "1".equals(jsonObj.getString("state"))) {

                    // "0.##" keeps at most two decimals and drops trailing zeros: 12.50 shows as
                    // 12.5, 3.0 as 3 and 7.126 as 7.13.
                    DecimalFormat df = new DecimalFormat("0.##");
                    String bankbookBalance = jsonObj.getString("bankbookBalanceMoney");
                    String totalFit = jsonObj.getString("totalProfit");
                    // new Double parses the server string. A non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not cover.
                    tvBankbookBalance.setText(df.format(new Double(bankbookBalance)));
                    tvTotalFit.setText(df.format(new Double(totalFit)));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
