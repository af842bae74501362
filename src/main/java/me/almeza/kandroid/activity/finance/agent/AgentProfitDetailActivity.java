/*
 * Shows a paged list of agent profit detail entries, ten per request. onCreate reads the login
 * user's id and token, shows the loading dialog and starts the first AgentChildDetailTask. Each
 * load-more click raises begin and starts another task. The task posts the request in the
 * background and passes a successful list to initSubListData, which appends one row per entry and
 * uses the row count to decide whether more pages remain. begin and pageSize are shared by the
 * click handler, the task and the row builder.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentProfitDetailActivity extends KBaseActivity {



    /**
     * Rows from every loaded page accumulate here, and nothing clears the container between pages.
     */
    @Bind(R.id.gold_journal_listViewId)
    LinearLayout goldJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    @Bind(R.id.loadMore)
    TextView loadMore;
    @Bind(R.id.backL)
    ImageView backL;
    private HkDialogLoading dialogLoading;

    private String userId;
    private String token;

    /**
     * Offset of the first row to request. Each load-more click adds pageSize to it, so the third
     * request asks for rows 20 to 29. A load-more that fails takes it back.
     */
    int begin = 0;

    int pageSize = 10;

    DecimalFormat df = new DecimalFormat("0.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_profit_detail);
        ButterKnife.bind(this);

        // These are read once here, and every request from this screen reuses them.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);

        dialogLoading.show();
        new AgentChildDetailTask().execute();
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // begin is raised before execute because the task reads it when it builds the
                // request.
                begin = begin + pageSize;
                dialogLoading.show();
                loadMore.setText("加载中..");
                new AgentChildDetailTask().execute();
            }
        });
    }

    class AgentChildDetailTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * 运行在UI线程中，在调用doInBackground()之前执行
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            // The parameters match the profit list except for the method path. onPostExecute
            // counts a null result from postHandle as a failure.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?bigOwnerAgentBenefitList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        /**
         * 运行在ui线程中，在doInBackground()执行完毕后执行
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only state "1" adds rows. Any other state leaves the list unchanged.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {

                        // Returning here skips the offset rollback below, so only failed or
                        // rejected responses reach it.
                        JSONArray jsonArray = (JSONArray) jsonObject.get("list");
                        initSubListData(jsonArray);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A failed load-more gives its offset back, so the next click asks for the same page.
            if (begin > 0) {
                begin = begin - pageSize;
                loadMore.setText("加载更多");
            }
        }
    }

    /**
     * Inflates one agent_profit_detail_item row per entry and appends it, then sets the load-more
     * button. An exception on any entry, such as a missing key, ends the whole call. Earlier rows
     * stay, and the button and blank-icon steps are skipped.
     */
    protected void initSubListData(JSONArray jsonArray) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < jsonArray.length(); i++) {
                View view = new View(this);
                JSONObject jb = (JSONObject) jsonArray.get(i);
                view = View.inflate(this, R.layout.agent_profit_detail_item, null);
                TextView txt01 = (TextView) view.findViewById(R.id.txt01);
                TextView txt02 = (TextView) view.findViewById(R.id.txt02);
                TextView txt03 = (TextView) view.findViewById(R.id.txt03);
                TextView txt04 = (TextView) view.findViewById(R.id.txt04);

                txt01.setText(jb.getString("uniqueCode"));
                txt02.setText(jb.getString("cycle"));
                txt03.setText(jb.getString("goldNun"));
                // createDate is read as a long and turned into display text by Dateutils.
                txt04.setText(Dateutils.dateLongToStringYMDHm(jb.getLong("createDate")));

                // A view inflated with a null parent has no layout params, so full width and
                // wrapped height are set here.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 0);
                view.setLayoutParams(lp);
                goldJournalListViewId.addView(view);

            }
            // Fewer rows than pageSize marks the end, so a page of 4 disables the button. A full
            // page of 10 keeps it active, and an empty next page then disables it.
            if (jsonArray.length() < pageSize) {
                loadMore.setText("已显示全部");
                loadMore.setEnabled(false);
            } else {
                loadMore.setText("加载更多");
            }
            // This is true only when no page has added a row, so the button is hidden and the
            // blank icon is shown instead.
            if (goldJournalListViewId.getChildCount() == 0) {
                loadMore.setVisibility(View.INVISIBLE);
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on each return. A button the last page disabled stays so.
        if (!"已显示全部".equals(loadMore.getText().toString())) {
            loadMore.setText("加载更多");
            loadMore.setEnabled(true);
        }
    }
}
