/*
 * Shows the gold transaction journal as a paged list. onCreate shows a loading dialog and starts a
 * GoldListTask, which posts userId, token, begin and pageSize to the gold detail endpoint. A reply
 * with state "1" hands goldDateilList to initJournalListData, which appends it to jsonArray,
 * rebuilds three parallel display arrays over all rows and builds a new adapter in initList.
 * onLoadingMore, the RefreshListView's listener, starts the next task only after the previous
 * reply has come back and before any empty page has arrived.
 */
package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.OnRefreshListener;
import me.almeza.kandroid.util.RefreshListView;
import me.almeza.kandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGoldJournalActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * Load-more footer, taken off the list before each request and put back by initList.
     */
    private View listViewFoot;
    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;

    @Bind(R.id.bank_book_blank_icon)
    LinearLayout bankBookBlankIcon;

    /**
     * Parallel arrays with one entry per row of jsonArray, reallocated in full on every page.
     */
    private String[] journalDscript;
    private String[] journalDates;
    private String[] amounts;
    private String userId;
    private String token;
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;

    /**
     * False while a GoldListTask is outstanding; onPostExecute sets it back to true on any reply.
     */
    private boolean taskFinnish = false;

    /**
     * Offset sent as begin; after each success reply it moves up by pageSize, so the requests ask
     * for 0, 10, 20 and so on.
     */
    int begin =0;
    int pageSize=10;
    /**
     * True after an empty page; onLoadingMore then just hides the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold_journal);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        viewinit();
        viewClickListener();
        new GoldListTask().execute();
    }

    @Override
    public void onLoadingMore() {
        // A new task needs both a finished request and an unfinished list; otherwise nothing
        // starts, so overlapping scroll events cannot send two requests.
        if (taskFinnish && allFlag != true) {
            goldJournalListViewId.removeFooterView(listViewFoot);
            taskFinnish = false;
            new GoldListTask().execute();
        } else if (allFlag) {
            goldJournalListViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        goldJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoldJournalActivity.this.finish();
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading =  new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initJournalListData(JSONArray jsonArray01) {

        // An empty page marks the list complete and shows the blank icon only if jsonArray is
        // still null, that is, no row has ever arrived.
        if (jsonArray01.length() == 0) {
            TextView view = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            view.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray==null){
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }

        } else {
            if (jsonArray!=null){
                jsonArray=Util.joinJSONArray(jsonArray, jsonArray01);
            }else{
                jsonArray = jsonArray01;
            }

            journalDscript = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];

            try {
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject item = (JSONObject)jsonArray.get(i);
                    journalDscript[i] = item.getString("notes");
                    // Here dealDate is an object whose time field holds the numeric string parsed
                    // to long.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getJSONObject("dealDate").getString("time")));
                    // Amounts keep the server's money text unformatted and are signed by type: "D"
                    // with money "5.20" gives "-5.20", and any other type gives "+5.20".
                    if("D".equals(item.getString("dealType"))){
                        amounts[i] = "-"+item.getString("money");
                    }else{
                        amounts[i] = "+"+item.getString("money");
                    }
                }
            } catch (JSONException e) {
                // On a missing key the loop stops and the later array slots stay null.
                e.getStackTrace();
            }


            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the footer passes a fling scroll state to the list directly.
                    goldJournalListViewId.onScrollStateChanged(goldJournalListViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<amounts.length;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Rows show the notes, date and signed amount in txt01 to txt03 of the profit detail
            // item layout.
            map.put("txt01", journalDscript[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.profit_gold_detail_list_item,
                new String[] { "txt01", "txt02", "txt03" },
                new int[] {R.id.txt01, R.id.txt02, R.id.txt03});
        goldJournalListViewId.addFooterView(listViewFoot);

        mSimpleAdapter.notifyDataSetChanged();

        goldJournalListViewId.setAdapter(mSimpleAdapter);
    }


    class GoldListTask extends AsyncTask<String, Void, JSONObject> {

        protected JSONObject doInBackground(String... params) {
            Map<String,String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appCurrentController.do?getGoldDateilList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize",String.valueOf(pageSize));
            return HttpRequestUtil.postHandle(paramMap);
        }

        protected void onPostExecute(JSONObject jsonObject) {
            goldJournalListViewId.hideFooterView();
            dialogLoading.hide();
            taskFinnish = true;
            if(jsonObject != null) {
                try {
                    // Only state "1" leads to new rows and a larger begin; any other reply leaves
                    // begin unchanged, so the same page is asked for next time.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        initJournalListData((JSONArray) jsonObject.get("goldDateilList"));
                        begin = begin + pageSize;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
