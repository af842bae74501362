/*
 * Shows a total fetched from the server together with a paged list of income entries, loading one
 * more page each time the list asks for it. onCreate binds the views and reads the user id and
 * token once. It then starts two independent tasks: ViewTask fills the total text, and
 * ProfitListTask fetches a page at offset begin. Each page that arrives is appended to jsonArray,
 * and the three parallel arrays and the list adapter are rebuilt from all rows so far. The list's
 * onLoadingMore callback starts the next page only when the previous request has ended and no
 * empty page has been seen; an empty page ends paging.
 */
package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

public class ExperProfitActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.profit_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.tv_total_fit)
    TextView tvTotalFit;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    @Bind(R.id.pro_price)
    TextView proPrice;

    /**
     * Shown in viewinit before any request starts, and hidden when a page reply arrives.
     */
    private HkDialogLoading dialogLoading;
    private String userId;
    private String token;
    /**
     * Inflated once and reused. It is removed before each new page request and re-added by
     * initList, so the list carries one footer at a time.
     */
    private View listViewFoot;
    /**
     * Holds every row received across pages. It stays null until a non-empty page arrives, and
     * that null is what shows the blank icon.
     */
    private JSONArray jsonArray;
    /**
     * Set true once a page request comes back, whatever its reply; cleared when the next page is
     * requested, so at most one page request runs at a time.
     */
    private boolean taskFinnish = false;
    /**
     * Row offset sent to the server, advanced by pageSize per page that arrives: requests use
     * begin 0, 10, 20 and so on.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set when a page comes back empty. After that onLoadingMore only hides the footer and never
     * requests again.
     */
    private boolean allFlag = false;
    /**
     * These three arrays always share jsonArray's length. Index i holds the date, amount and label
     * of row i, and all three are rebuilt from scratch on each page.
     */
    private String[] journalDates;
    private String[] amounts;
    private String[] type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit2);
        // Must run after setContentView, because the binder looks the views up in the content view
        // just set.
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        viewClickListener();
        // The two tasks run independently, so the total and the first page can arrive in either
        // order.
        new ViewTask().execute();
        new ProfitListTask().execute();
    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            profitJournalListViewId.removeFooterView(listViewFoot);
            taskFinnish = false;
            new ProfitListTask().execute();
        } else if (allFlag){
            profitJournalListViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        profitJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void viewinit() {
        proPrice.setText("特权金收益");
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();

    }

    /**
     * Merges a new page into the stored rows and rebuilds the list; an empty page instead marks
     * the end. For example, a first page of 10 rows gives 10 array entries, and a second page of
     * 10 is joined to give 20 entries, all rebuilt.
     */
    private void initJournalListData(JSONArray newJsonArray) {
        if (newJsonArray.length() != 0 && newJsonArray != null) {
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            type = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    journalDates[i] = Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("dealDate")));
                    amounts[i] = "+" + item.getString("money");
                    // Picks a display label from the moneyType code. A row with any other code
                    // keeps a null label.
                    if ("16".equals(item.getString("moneyType"))) {
                        type[i] = "定期金收益(元)";
                    } else if ("18".equals(item.getString("moneyType"))) {
                        type[i] = "活期金收益(元)";
                    } else if ("56".equals(item.getString("moneyType"))) {
                        type[i] = "特权黄金收益(元)";
                    }
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            // 点击查看更多
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Feeds the list's own scroll handler a fling state, as if the user had
                    // scrolled, so a tap on the footer takes the same path as scrolling.
                    profitJournalListViewId.onScrollStateChanged(profitJournalListViewId,
                            OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt))
                    .setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag=true;
            if(jsonArray==null){
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new adapter over all rows each time, not only the new page. Each map key is tied to
     * the matching text view id in the item layout.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < type.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.profit_gold_detail_list_item, new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // The footer is added before setAdapter, the order older Android versions require for
        // footer views.
        profitJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        profitJournalListViewId.setAdapter(mSimpleAdapter);

        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    /**
     * Fetches a single total for the user. A reply whose state is "1" puts totalExperFit into
     * tvTotalFit; a null reply, any other state or a parse error shows a toast instead.
     */
    class ViewTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null
                            && "1".equals(jsonObject.getString("state"))) {
                        String totalExperFit = jsonObject.getString("totalExperFit");
                        tvTotalFit.setText(totalExperFit);
                    } else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();

                HttpRequestUtil.isNetworkAvailable(context);
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appExperController.do?getExperBalance");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Requests one page of rows at offset begin with pageSize rows. begin is read on the
     * background thread and only changed in onPostExecute, on the main thread, after the reply.
     */
    class ProfitListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appBankbookController.do?getBankbookProfitDateilList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("moneyType", "56");
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and dialog are hidden and taskFinnish is set before the reply is checked.
            // A null or failed reply still frees onLoadingMore to retry the same offset.
            profitJournalListViewId.hideFooterView();
            dialogLoading.hide();
            taskFinnish = true;
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("state") != null
                            && "1".equals(jsonObject.getString("state"))) {
                        JSONArray profitDateilList = (JSONArray) jsonObject.get("bankbookProfitDateilList");
                        initJournalListData(profitDateilList);
                        // Not moved on failure, so onLoadingMore asks for the same page again.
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
