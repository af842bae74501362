/*
 * Shows a paged list of journal entries from the goldJournalDetail method, filtered by moneyType
 * 61 and requested ten rows at a time. onCreate shows a loading dialog and starts ProfitListTask
 * at offset 0; each good reply is added to jsonArray by initJournalListData, which rebuilds four
 * parallel display arrays, and initList rebuilds the whole adapter. onLoadingMore moves begin on
 * and starts the next task only after the last one has finished and before any empty page. An
 * empty page ends paging, and a failed page after the first moves begin back to be asked for
 * again.
 */
package me.almeza.kandroid.activity.more;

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

public class GoldBackActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;

    /**
     * Footer removed by onLoadingMore before each request and added again by initList after the
     * rebuild.
     */
    private View listViewFoot;
    private String userId;
    private String token;
    private String[] journalDates;
    private String[] amounts;
    /**
     * Row-indexed arrays, rebuilt at the size of jsonArray on each page; initList reads all four
     * by the same index.
     */
    private String[] type;

    /**
     * Fourth column: the amount divided by 100 and formatted with df.
     */
    private String[] txt04;
    private HkDialogLoading dialogLoading;
    /**
     * False until a page is applied, so a failed first load leaves load-more disabled;
     * onLoadingMore clears it before each request, so repeat calls cannot start a second task.
     */
    private boolean taskFinnish = false;
    /**
     * Offset sent with the next request, moved in steps of pageSize.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once an empty page arrives; from then on onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;
    /**
     * Every row received so far, across pages; null until the first non-empty page.
     */
    private JSONArray jsonArray;
    /**
     * Up to two decimals with no trailing zeros: 123.45 prints as 123.45, 12.0 as 12, 12.5 as
     * 12.5.
     */
    DecimalFormat df = new DecimalFormat("0.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back_coin_journal);
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        viewinit();

        listViewFoot = LayoutInflater.from(this).inflate(
                R.layout.listview_foot_load_more, null);
        viewClickListener();
        // Loads offset 0; the dialog from viewinit stays up until this task posts back.
        new GoldBackActivity.ProfitListTask().execute();

    }

    @Override
    public void onLoadingMore() {
        // Example: after a good first page, this removes the footer, sets begin to 10 and requests
        // that offset; calls before the reply are ignored because taskFinnish is now false.
        if (taskFinnish && !allFlag) {
            profitJournalListViewId.removeFooterView(listViewFoot);
            begin = begin + pageSize;
            taskFinnish = false;
            new GoldBackActivity.ProfitListTask().execute();
        } else if (allFlag) {
            profitJournalListViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        profitJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBackActivity.this.finish();
            }
        });
    }

    private void viewinit() {
        dialogLoading = new HkDialogLoading(GoldBackActivity.this);
        dialogLoading.show();
    }

    /**
     * Joins a new page onto jsonArray with Util.joinJSONArray, then refills every array from the
     * whole set, not only the new rows.
     */
    private void initJournalListData(JSONArray journalArray) {
        if (journalArray.length() != 0 && journalArray != null) {
            if (this.jsonArray != null) {
                this.jsonArray = Util.joinJSONArray(this.jsonArray, journalArray);
            } else {
                this.jsonArray = journalArray;
            }
            journalDates = new String[this.jsonArray.length()];
            amounts = new String[this.jsonArray.length()];
            txt04 = new String[this.jsonArray.length()];
            type = new String[this.jsonArray.length()];
            try {
                for (int i = 0; i < this.jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) this.jsonArray.get(i);
                    // dealDate arrives as a string holding a long and is formatted by Dateutils;
                    // notes fills the first column.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(object.getString("dealDate")));
                    // The raw amount string with a leading minus sign.
                    amounts[i] = "-" + object.getString("amount");
                    type[i] = object.getString("notes") + "";
                    // Example: amount "12345" gives 123.45 and the text 返佣金额￥123.45; amount "1200"
                    // gives 12 and 返佣金额￥12.
                    txt04[i] = "返佣金额￥" + df.format(Double.parseDouble(object.getString("amount")) / 100);
                }
            } catch (JSONException e) {
                // A bad row ends the loop, leaving null entries from there on, and the list is
                // still built.
                e.printStackTrace();
            }
            // A footer tap is passed to the list's onScrollStateChanged as a fling state.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profitJournalListViewId.onScrollStateChanged(
                            profitJournalListViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);

                }
            });
            initList();
        } else {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt))
                    .setText("已加载完毕");
            // Empty page: the footer shows its finished text and ignores taps, and allFlag turns
            // later load-more calls into footer hides.
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // The blank icon appears only if no row was ever received; rows already shown stay in
            // place.
            if (this.jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One map per row under keys txt01 to txt04, bound to the four ids of back_coin_list_item
     * through a new adapter, so each page redraws the whole list.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < type.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            map.put("txt04", txt04[i]);
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,// 数据源
                R.layout.back_coin_list_item,// ListItem的XML实现
                // 动态数组与ListItem对应的子项
                new String[]{"txt01", "txt02", "txt03", "txt04"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04});
        // 添加并且显示
        profitJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        profitJournalListViewId.setAdapter(mSimpleAdapter);
        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    /**
     * Requests one page off the UI thread; begin is read when doInBackground runs, after
     * onLoadingMore has moved it.
     */
    class ProfitListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?goldJournalDetail");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("moneyType", "61");    //查询 金主返佣 的明细,必传参数moneyType
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject result = HttpRequestUtil.postHandle(paramMap);
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The footer and the dialog are hidden on success and on failure alike.
            profitJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // Only a state of "1" counts as success; any other state, a null result or a
                    // JSON error falls through to the rollback.
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        JSONArray list = (JSONArray) result.get("list");
                        initJournalListData(list);
                        taskFinnish = true;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed load-more gives its page back: its offset, its footer and the next load.
            if (begin > 0) {
                begin = begin - pageSize;
                profitJournalListViewId.addFooterView(listViewFoot);
                taskFinnish = true;
            }
        }

        /**
         * Adds nothing beyond the base call.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
