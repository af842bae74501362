/*
 * Shows the current-balance transaction journal as a list loaded page by page. onCreate shows a
 * loading dialog and starts a CurrentListTask, which posts userId, token, begin and pageSize. On a
 * success reply the task passes the page array to initJournalListData, which appends it to
 * jsonArray, rebuilds the display arrays for every row so far and has initList build a new
 * adapter. onLoadingMore, registered as the RefreshListView's listener, starts the next task only
 * when the last one has replied and no empty page has been seen; taskFinnish, allFlag and begin
 * carry this state between tasks.
 */
package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;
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

public class MyCurrentJournalActivity extends KBaseActivity implements OnRefreshListener {

    /**
     * Footer row holding the load-more text; it is removed before each request and added again
     * under the rows after each non-empty page.
     */
    private View listViewFoot;
    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;

    /**
     * The four arrays are parallel, with one entry per accumulated row, and are reallocated at the
     * full size of jsonArray on every page.
     */
    private String[] type;
    private String[] goldprice;
    private String[] journalDates;
    private String[] amounts;
    private String userId;
    private String token;
    /**
     * Holds all rows received so far and stays null until the first non-empty page, which tells an
     * empty first page apart from an empty later one.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    /**
     * Becomes true once a page request comes back, whatever its reply, and blocks a second request
     * while one is in flight.
     */
    private boolean taskFinnish = false;
    /**
     * begin is the row offset sent to the server. It grows by pageSize after each page that
     * arrives, giving 0, 10, 20 and so on.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once a page comes back empty; from then on onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current_gold_journal);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        viewinit();
        viewClickListener();
        new CurrentListTask().execute();
    }

    @Override
    public void onLoadingMore() {

        // While a request is in flight taskFinnish is false and the call does nothing, so repeated
        // scroll events start only one task at a time.
        if (taskFinnish && allFlag != true) {
            goldJournalListViewId.removeFooterView(listViewFoot);
            taskFinnish = false;
            new CurrentListTask().execute();
        } else if (allFlag) {
            goldJournalListViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        goldJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCurrentJournalActivity.this.finish();
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);

        dialogLoading =  new HkDialogLoading(this);
        dialogLoading.show();
    }


    private void initJournalListData(JSONArray jsonArray01) {

        // An empty page ends loading: the footer text changes and its click handler is removed.
        // The blank icon appears only if no rows have arrived at all.
        if ((jsonArray01.length() == 0)||(jsonArray01 == null)) {
            TextView view = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            view.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray==null){
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }

        } else {

            if (jsonArray!=null) {
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }

            // For example, after two pages of 10 rows jsonArray holds 20, so each array is rebuilt
            // with 20 entries rather than only the new 10.
            goldprice = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            type = new String[jsonArray.length()];


            try {
                DecimalFormat df = new DecimalFormat("0.####");

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject item = (JSONObject)jsonArray.get(i);
                    goldprice[i] = "金价"+item.getString("goldprice")+"(元/克)";
                    // dealDate arrives as a numeric string that is parsed to long before
                    // formatting.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("dealDate")));
                    // Type "D" rows show the money with a minus sign and any other type with a
                    // plus, so money 12.50 becomes "-12.5" or "+12.5" through the "0.####"
                    // pattern.
                    if("D".equals(item.getString("dealType")))  {
                        System.out.print("dsg"+item.getString("money"));
                        amounts[i] = "-" + df.format(new Double(item.get("money").toString()));

                    }else {
                        amounts[i] = "+" + df.format(new Double(item.get("money").toString()));
                    }
                    type[i] = item.get("notes").toString();


                }
            } catch (JSONException e) {
                // A missing key stops the loop, leaving the remaining array entries null when
                // initList runs.
                e.getStackTrace();
            }


            // Tapping the footer hands the list a fling scroll state directly.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goldJournalListViewId.onScrollStateChanged(goldJournalListViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Keys txt01 to txt04 put the notes, price label, date and signed amount into the four
        // text views of each row.
        for(int i=0;i<amounts.length;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", goldprice[i]);
            map.put("txt03", journalDates[i]);
            map.put("txt04", amounts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.gold_detail_list_item,
                new String[] { "txt01","txt02", "txt03","txt04" },
                new int[] {R.id.txt01, R.id.txt02, R.id.txt03,R.id.txt04});
        goldJournalListViewId.addFooterView(listViewFoot);

        mSimpleAdapter.notifyDataSetChanged();

        // A fresh adapter over all rows replaces the previous one on every page.
        goldJournalListViewId.setAdapter(mSimpleAdapter);
    }


    class CurrentListTask extends AsyncTask<String, Void, JSONObject> {

        protected JSONObject doInBackground(String... params) {

            Map<String,String> paramMap = new HashMap<String, String>();
            // The method entry names the server endpoint for the current-balance detail list.
            paramMap.put("method", "/appCurrentController.do?getCurrentBalanceDateilList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // begin is read when the task runs; onPostExecute advances it once the page arrives.
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize",String.valueOf(pageSize));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            // Runs for every reply, null or failed included, so the footer and the dialog are
            // hidden before the state check.
            goldJournalListViewId.hideFooterView();
            dialogLoading.hide();
            taskFinnish = true;

            if(jsonObject != null) {
                try {
                    // Only state "1" counts as success. On any other state or a null response,
                    // begin stays, so the next load-more asks for the same page again.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {

                        JSONArray currentBalanceDateilList = (JSONArray) jsonObject
                                .get("currentBalanceDateilList");

                        initJournalListData(currentBalanceDateilList);
                        // begin advances even when the page was empty; allFlag then keeps further
                        // requests from being sent.
                        begin = begin + pageSize;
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
