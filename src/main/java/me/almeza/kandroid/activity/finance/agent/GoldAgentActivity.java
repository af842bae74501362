/*
 * Shows the signed-in user's gold coin summary as an agent and sends each table row to its own
 * screen. onCreate inflates the layout, binds the views, caches the login user's id and token and
 * installs the click listeners. Every onResume starts a GoldAgentTask, which posts the
 * bigOwnerInfo request off the main thread with that id and token. Its onPostExecute, back on the
 * main thread, either fills the views through initView or shows a toast, then hides the loading
 * dialog onResume opened. The map string initView saves is what the invite row later passes on.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.main.MarketingCampaignActivity;
import me.almeza.kandroid.activity.more.GoldBackActivity;
import me.almeza.kandroid.activity.more.GoldCoinDetailActivity;
import me.almeza.kandroid.activity.more.GoldCoinExchangeActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldAgentActivity extends KBaseActivity {

    /**
     * Read once in onCreate and sent with every request; nothing in this class refreshes them on
     * resume.
     */
    private String userId;
    private String token;
    @Bind(R.id.gold_coin_detail_btn)
    PercentLinearLayout goldCoinDetailBtn;
    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.tv_total_coin)
    TextView tvTotalCoin;
    @Bind(R.id.tv_recomend)
    TextView tvRecomend;
    @Bind(R.id.tr_recommend)
    TableRow trRecommend;
    @Bind(R.id.tr_my_sub)
    TableRow trMySub;
    @Bind(R.id.tr_sub_order)
    TableRow trSubOrder;
    @Bind(R.id.tr_agent_profit)
    TableRow trAgentProfit;
    @Bind(R.id.tr_agent_profit_detail)
    TableRow trAgentProfitDetail;
    @Bind(R.id.tr_gold_coin_exchange)
    TableRow trGoldCoinExchange;
    @Bind(R.id.tr_gold_coin_exchange_detail)
    TableRow trGoldCoinExchangeDetail;
    @Bind(R.id.tr_rule)
    TableRow trRule;
    @Bind(R.id.tr_invite_agent)
    TableRow trInviteAgent;

    private String shareJson = null;
    /**
     * Starts empty, so a tap on the invite row before the first successful load sends an empty
     * extra. Each successful load overwrites it with the response's map field.
     */
    String jsonString = "";
    @Bind(R.id.tv_my_sub_count)
    TextView tvMySubCount;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_exchange);
        ButterKnife.bind(this);
        // These must be set here because onResume, which always follows onCreate, starts the first
        // request that reads them.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trMySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, MySubActivity.class);
                startActivity(intent);
            }
        });
        trSubOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, SubOrderActivity.class);
                startActivity(intent);
            }
        });
        trAgentProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, AgentProfitActivity.class);
                startActivity(intent);
            }
        });
        trAgentProfitDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, AgentProfitDetailActivity.class);
                startActivity(intent);
            }
        });
        trGoldCoinExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, GoldCoinExchangeActivity.class);
                startActivity(intent);
            }
        });

        trGoldCoinExchangeDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, GoldBackActivity.class);
                startActivity(intent);
            }
        });
        trInviteAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, MarketingCampaignActivity.class);
                intent.putExtra("jsonObject", jsonString);
                startActivity(intent);
            }
        });
        trRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, AgentRuleActivity.class);
                startActivity(intent);
            }
        });
        goldCoinDetailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldAgentActivity.this, GoldCoinDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from onPostExecute on the main thread, and only for a response whose state is "1".
     * Each getString throws when its key is missing, so fields are set in order up to the first
     * missing key and the rest keep their old values. For example, without map the three texts and
     * shareJson change but jsonString stays as it was. count is shown with a fixed suffix
     * appended, so 3 becomes 3 followed by that character.
     */
    protected void initView(JSONObject jsonObject) {
        try {
            tvTotalCoin.setText(jsonObject.getString("goldBalanceMoney").toString());
            tvRecomend.setText(jsonObject.getString("recommendUser").toString());
            tvMySubCount.setText(jsonObject.getString("count").toString() + "人");
            shareJson = jsonObject.getString("shareUrl");
            jsonString = jsonObject.getString("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so coming back from
        // any row's screen reloads the totals.
        GoldAgentTask goldAgentTask = new GoldAgentTask();
        goldAgentTask.execute();
        // The dialog is created after execute, yet onPostExecute cannot run before this method
        // returns, because it is queued on this same main thread, so dialogLoading is set by then.
        // Each resume replaces the field with a new dialog.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    class GoldAgentTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Runs on a worker thread and builds the request from the activity's userId and token.
         * Whatever postHandle returns, null included, goes unchanged to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?bigOwnerInfo");
            paramMap.put("userId", userId);
            paramMap.put("token", token);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        initView(jsonObject);
                    } else {
                        Toast.makeText(GoldAgentActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GoldAgentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(GoldAgentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            // Reached whether the load succeeded or failed, because every JSONException above is
            // caught before this line.
            dialogLoading.hide();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
