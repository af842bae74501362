/*
 * Lists the signed-in agent's subordinate accounts in pages and lets the agent review each one.
 * onCreate starts the first AgentChildDetailTask, and each tap on the load-more label advances
 * begin and starts another. initSubListData appends every successful page as rows and decides
 * whether more pages are offered. A row whose activity_type is not "3" carries an enabled review
 * button; tapping it starts an AgentChildExamineTask, which sends the child id and, on success,
 * finds the row again by its recorded position and restyles the button. One shared loading dialog
 * is shown before each request and hidden when its task finishes.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubActivity extends KBaseActivity {

    /**
     * Taken once in onCreate and sent with both the list request and the review request.
     */
    private String userId;
    private String token;
    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    @Bind(R.id.gold_journal_listViewId)
    LinearLayout goldJournalListViewId;
    @Bind(R.id.loadMore)
    TextView loadMore;
    /**
     * begin goes up by one per "load more" tap, not by pageSize. The first request sends begin=0,
     * pageSize=10, and the next sends begin=1, pageSize=10. A tap whose load fails takes it back.
     */
    int begin = 0;
    /**
     * Also the end-of-list test: a page shorter than this means no further page is offered.
     */
    int pageSize = 10;

    private HkDialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_sub);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // The first page is requested here and not in onResume, so returning to this screen
        // neither reloads nor duplicates rows.
        AgentChildDetailTask task = new AgentChildDetailTask();
        task.execute();
        // Set in time although created after execute, because onPostExecute is queued on the main
        // thread and runs only after onCreate returns.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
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
                begin++;
                dialogLoading.show();
                // The label keeps this loading text until initSubListData or the failure rollback
                // in onPostExecute replaces it.
                loadMore.setText("加载中..");
                new AgentChildDetailTask().execute();
            }
        });
    }
    /**
     * Appends one inflated agent_sub_item row per array element, then updates the footer label.
     * Rows are only ever appended here, so positions handed out on earlier pages stay valid for
     * AgentChildExamineTask. Any exception stops the loop where it is, keeps the rows added so far
     * and skips the footer update below.
     */
    protected void initSubListData(JSONArray jsonArray) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < jsonArray.length(); i++) {
                // position of this row in the list, used to find it again after examination
                final int id = goldJournalListViewId.getChildCount();
                View view = new View(this);
                // Elements must be JSON objects; anything else throws ClassCastException, which
                // the broad handler at the end catches.
                JSONObject item = (JSONObject) jsonArray.get(i);
                view = View.inflate(this, R.layout.agent_sub_item, null);

                final TextView txt01 = (TextView) view.findViewById(R.id.txt01);
                final TextView txt02 = (TextView) view.findViewById(R.id.txt02);
                final TextView txt03 = (TextView) view.findViewById(R.id.txt03);

                // id, tsum and activity_type are needed on every element; a missing one throws
                // JSONException and ends the loop.
                txt01.setText(item.getString("id"));
                txt02.setText(item.getString("tsum"));
                // Only activity_type "3" gets the plain disabled label. Any other value gets the
                // enabled review button with its background.
                if (!item.getString("activity_type").equals("3")) {
                    txt03.setText("审核");
                    txt03.setTextColor(Color.rgb(255, 255, 255));
                    Drawable drawable = this.getBaseContext().getResources().getDrawable(R.drawable.agent_sub_item_examine_bg);
                    txt03.setBackgroundDrawable(drawable);
                    txt03.setEnabled(true);
                } else {
                    txt03.setText("业务员");
                    txt03.setEnabled(false);
                }
                // The hint keeps the child's id on the button itself, so the click handler reads
                // it from the view and not from item.
                txt03.setHint(item.getString("id"));
                txt03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled before the request, so a second tap cannot send a second review
                        // while this one is pending.
                        v.setEnabled(false);
                        // Passes the child id, the row position and the button's own id, which is
                        // R.id.txt03, as params 0, 1 and 2.
                        new AgentChildExamineTask(v).execute(new String[]{((TextView) v).getHint().toString(), String.valueOf(id), String.valueOf(v.getId())});
                        dialogLoading.show();
                    }

                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 15);
                view.setLayoutParams(lp);
                goldJournalListViewId.addView(view);
            }
            // Example: a page of 7 rows is shorter than 10, so the label shows the end text and is
            // disabled. A page of exactly 10 keeps it enabled; if no rows remain, the next tap
            // fetches 0 rows and only then lands here.
            if (jsonArray.length() < pageSize) {
                loadMore.setText("已显示全部");
                loadMore.setEnabled(false);
            } else {
                loadMore.setText("加载更多");
            }
            // True only when no row has been added at all, meaning the first page was empty; the
            // label is then hidden and the blank icon shown.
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
        // A button the last page disabled stays so.
        if (!"已显示全部".equals(loadMore.getText().toString())) {
            // onResume also runs right after onCreate, before the first page arrives, so the label
            // starts enabled with the load-more text.
            loadMore.setText("加载更多");
            loadMore.setEnabled(true);
        }
    }

    class AgentChildDetailTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?myChild");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Hidden first, so every outcome below closes the dialog, the early return on success
            // included.
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        // A missing list key throws JSONException, which skips the toasts and
                        // falls through to the rollback.
                        JSONArray subList = (JSONArray) jsonObject.get("list");
                        initSubListData(subList);
                        // Returning here skips the rollback, so begin keeps the page just loaded.
                        return;
                    } else {
                        Toast.makeText(MySubActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MySubActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed load-more gives its page back, so the next tap asks for the same page.
            if (begin > 0) {
                // Example: a failed second page takes begin from 1 back to 0 and restores the
                // label text. A failed first page leaves begin at 0 and changes nothing here.
                begin--;
                loadMore.setText("加载更多");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Sends one review request for one child account and updates that account's row from the
     * result.
     */
    class AgentChildExamineTask extends AsyncTask<String, Void, JSONObject> {
        /** The tapped review button, enabled again when the review fails so it can be retried. */
        private final View button;

        AgentChildExamineTask(View button) {
            this.button = button;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/wxBigOwnerController.do?toChangeBuz");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("childUserId", params[0]);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            // carry the row position and view id along so the row can be updated afterwards
            if (jsonObject != null) {
                try {
                    jsonObject.put("viewId", params[2]);
                    jsonObject.put("id", params[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Success leaves the button disabled for good. Every failure path, the JSONException
            // one included, enables the tapped button again.
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        Toast.makeText(MySubActivity.this, "该账号已成为业务员", Toast.LENGTH_SHORT).show();
                        // id here is the row position set in doInBackground, for example 12 for
                        // the third row of the second page. viewId is R.id.txt03, so the lookup
                        // lands on the very button that was tapped.
                        View llViewId = goldJournalListViewId.getChildAt(Integer.parseInt(jsonObject.getString("id")));
                        TextView v = (TextView) llViewId.findViewById(Integer.parseInt(jsonObject.getString("viewId")));
                        v.setBackgroundDrawable(null);
                        v.setTextColor(Color.rgb(32, 32, 32));
                        v.setText("业务员");
                    } else {
                        button.setEnabled(true);
                        Toast.makeText(MySubActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    button.setEnabled(true);
                    Toast.makeText(MySubActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                button.setEnabled(true);
                e.printStackTrace();
            }
            // Reached after each branch that either completes or throws a JSONException caught
            // just above.
            dialogLoading.hide();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
