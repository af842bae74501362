/*
 * Pages through the user's bankbook entries from the getBankbookDateilList endpoint, showing each
 * as a row with its notes, deal date and signed money amount. onCreate fires the first
 * BankBookListTask. Its onPostExecute hands the page to initJournalListData, which joins it onto
 * jsonArray, rebuilds the three row arrays over every record so far and has initList install a new
 * adapter. onLoadingMore, triggered by scrolling or a footer tap, sends the next request only
 * after the previous one returned and before an empty page has been seen. begin grows by pageSize
 * after each handled page.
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

/**
 * 银行存折明细页面
 */
public class MyBankbookJournalActivity extends KBaseActivity implements OnRefreshListener {

    /**
     * Taken from the logged-in user in onCreate and sent with each page request.
     */
    private String userId;
    private String token;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView bankBookListViewId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    private HkDialogLoading dialogLoading;
    /**
     * Accumulates every page received. The row arrays are derived from the whole of it, not just
     * the latest page.
     */
    private JSONArray jsonArray;
    /**
     * Set once a response comes back, whatever it holds. onLoadingMore starts nothing while it is
     * false, so only one page request runs at a time.
     */
    private boolean taskFinnish = false;
    /**
     * Offset of the next page. It grows by pageSize on each page that arrives: 0, 10, 20 ...
     */
    int begin = 0;
    int pageSize = 10;
    private View listViewFoot;
    /**
     * Becomes true on the first empty page. After that no more requests are sent and the footer is
     * removed on scroll.
     */
    private boolean allFlag = false;
    /**
     * journalDates, journalDscript and amounts are parallel arrays indexed like jsonArray;
     * initList pairs them by index.
     */
    private String[] journalDates;
    private String[] journalDscript;
    private String[] amounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankbook_journal);
        ButterKnife.bind(this);

        bankBookListViewId.setOnRefreshListener(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // The request starts before the footer and dialog exist. They are first touched in
        // onPostExecute, which cannot run until onCreate has returned on the main thread.
        new BankBookListTask().execute();
        //初始化listView尾部
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBankbookJournalActivity.this.finish();
            }
        });
    }

    /**
     * 初始化列表数据
     */
    private void initJournalListData(JSONArray newJsonArray){
        if(newJsonArray.length() != 0 && newJsonArray != null){
            if(jsonArray != null){
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            // Re-sized to the full joined list each time, so after pages of 10 and 10 every array
            // has 20 slots.
            journalDscript = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    journalDscript[i] = obj.getString("notes");
                    // dealDate is a long carried as a string. A non-numeric value throws
                    // NumberFormatException, which is outside the JSONException catch.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("dealDate")));
                    // dealType "D" gets a minus sign and every other type gets a plus: money 50
                    // shows as -50 or +50. A missing key throws JSONException and stops the loop
                    // with later slots left null.
                    if("D".equals(obj.getString("dealType"))){
                        amounts[i] = "-" + obj.getString("money");
                    } else {
                        amounts[i] = "+" + obj.getString("money");
                    }
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            //listView尾部点击加载
            listViewFoot.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    bankBookListViewId.onScrollStateChanged(bankBookListViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if(jsonArray == null){
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化页面的exp列表显示
     *
     */
    private void initList() {
        // One map per record under the keys txt01 to txt03, which SimpleAdapter binds to the row
        // views with matching ids.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", journalDscript[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this, listItem, R.layout.profit_gold_detail_list_item,
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // Re-added after each page. onLoadingMore removes it before the next request, so it does
        // not pile up.
        bankBookListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // Each page installs a new adapter over the full list, replacing the previous one.
        bankBookListViewId.setAdapter(mSimpleAdapter);
    }

    /**
     * 监听滚动加载更多
     */
    @Override
    public void onLoadingMore() {
        // The next page starts only when the previous request came back and the end has not been
        // reached.
        if(taskFinnish && !allFlag){
            bankBookListViewId.removeFooterView(listViewFoot);
            taskFinnish = false;
            new BankBookListTask().execute();
        }else if(allFlag){
            // At the end the footer is both hidden and removed, so scrolling no longer shows it.
            bankBookListViewId.hideFooterView();
            bankBookListViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 异步加载我的银行存折明细
     */
    class BankBookListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appBankbookController.do?getBankbookDateilList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // begin is the offset and pageSize the count: the third request sends begin=20 and
            // pageSize=10.
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            // Runs in the background. A null response only triggers the reset steps in
            // onPostExecute.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            // These steps run for every response, so the dialog closes and the next load-more is
            // allowed even after a failure.
            bankBookListViewId.hideFooterView();
            dialogLoading.hide();
            taskFinnish = true;
            if (jsonObj != null) {
                try {
                    // Only state "1" is handled. Any other state, a null response or a JSON error
                    // leaves begin where it was, so the next load-more asks for the same page.
                    if (jsonObj.get("state") != null && "1".equals(jsonObj.getString("state"))) {
                        // This local jsonArray shadows the field; initJournalListData is what
                        // merges it in.
                        JSONArray jsonArray = (JSONArray)jsonObj.get("bankbookDateilList");
                        initJournalListData(jsonArray);
                        // begin also advances on an empty page, but allFlag has then stopped
                        // further requests.
                        begin += pageSize;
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
