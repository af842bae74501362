/*
 * Shows the logged-in user's big-owner summary. On each resume it posts the user id and token to
 * the bigOwnerInfo endpoint on a background task. When the reply's state is "1", it writes the
 * gold balance, the recommending user and the count into the bound text views. Most rows, and the
 * detail button, just open another activity, while the back view finishes this one.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大股东
 */
public class BigOwnerActivity extends KBaseActivity {

    /**
     * userId and token are copied from the logged-in user in onCreate and read later by
     * BigOwnerTask on its background thread.
     */
    private String userId;
    private String token;
    @Bind(R.id.tv_recomend)
    TextView tvRecomend;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.tv_firstOwner)
    TextView tvFirstOwner;
    @Bind(R.id.tv_total_coin)
    TextView tvTotalCoin;
    @Bind(R.id.gold_coin_detail_btn)
    PercentLinearLayout goldCoinDetailBtn;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.tr_recommend)
    TableRow trRecommend;
    @Bind(R.id.tr_level)
    TableRow trLevel;
    @Bind(R.id.tr_firstOwner)
    TableRow trFirstOwner;
    @Bind(R.id.tr_backNow)
    TableRow trBackNow;
    @Bind(R.id.tr_detail)
    TableRow trDetail;
    @Bind(R.id.tr_rule)
    TableRow trRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_owner);
        // Binding must come before viewOnClick, which attaches listeners to the bound fields and
        // would otherwise dereference null.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigOwnerActivity.this.finish();
            }
        });
        trFirstOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigOwnerActivity.this, FirstGoldOwnerActivity.class);
                startActivity(intent);
            }
        });
        trBackNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigOwnerActivity.this, GoldCoinExchangeActivity.class);
                startActivity(intent);
            }
        });
        trDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigOwnerActivity.this, GoldBackActivity.class);
                startActivity(intent);
            }
        });
        trRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigOwnerActivity.this, GoldOwnerRuleActivity.class);
                startActivity(intent);
            }
        });
        goldCoinDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigOwnerActivity.this, GoldCoinDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the summary views from a successful reply. getString throws when a key is missing, so
     * views set before that key keep their new text and the rest keep their old text. Example:
     * count "3" is shown as "3" followed by a unit character.
     */
    protected void initView(JSONObject jsonObject) {
        try {
            tvTotalCoin.setText(jsonObject.getString("goldBalanceMoney"));
            tvRecomend.setText(jsonObject.getString("recommendUser"));
            tvFirstOwner.setText(jsonObject.getString("count") + "人");
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }

    /**
     * Starting the request in onResume rather than onCreate fetches the figures again each time
     * the screen comes back to the foreground, including after returning from the screens the rows
     * open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BigOwnerTask bigOwnerTask = new BigOwnerTask();
        bigOwnerTask.execute();
    }

    /**
     * As an inner class, the task reads the activity's userId and token and calls its initView.
     * execute is called with no arguments, and params is not read.
     */
    class BigOwnerTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?bigOwnerInfo");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // postHandle returns the parsed reply. A null result makes onPostExecute do nothing at
            // all.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    // Only state "1" counts as success. Any other state shows the server's "error"
                    // text as a short toast.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        initView(jsonObject);
                    } else {
                        Toast.makeText(BigOwnerActivity.this, jsonObject.getString("error"
                        ), Toast.LENGTH_SHORT).show();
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
