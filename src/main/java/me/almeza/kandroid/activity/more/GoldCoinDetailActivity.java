/*
 * Shows a paged list of gold coin journal entries fetched from the server. onCreate shows a
 * loading dialog and starts ProfitListTask, which posts begin and pageSize on a background thread
 * and hands a successful reply to initJournalListData on the UI thread. That method appends the
 * page to jsonArray, rebuilds three parallel string arrays from every row, and initList turns them
 * into a new SimpleAdapter. Later pages come from onLoadingMore, which steps begin by pageSize.
 * taskFinnish and allFlag gate it, so only one request runs at a time and none runs after an empty
 * page.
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
 * 金币变动明细页面
 */
public class GoldCoinDetailActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;

    //列表内放置的项目
    private String[] amounts;
    private String[] journalDates;
    private String[] type;
    /**
     * All entries received so far, in order. It stays null until a page with rows arrives, which
     * is how an empty first reply is told apart from a finished list.
     */
    private JSONArray jsonArray;
    //登录用户的信息
    private String userId;
    private String token;
    /**
     * Stays false until a page has been applied, so onLoadingMore never starts a second request
     * while one is running. A load-more that fails sets it again, with begin taken back.
     */
    private boolean taskFinnish = false;
    private View listViewFoot;
    /**
     * Offset of the page being requested; with pageSize 10 it runs 0, 10, 20 and so on.
     */
    int begin = 0;
    int pageSize = 10;
    //加载等待框
    private HkDialogLoading dialogLoading;
    //是否加载完所有历史记录
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_journal);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // viewinit shows the loading dialog before the first request, and onPostExecute hides it
        // on any reply.
        viewinit();
        //listview底部加载更多项
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);

        //为控件添加监听事件
        viewClickListener();
        //更新数据
        new ProfitListTask().execute();
    }

    /**
     * 加载更多回调
     */
    @Override
    public void onLoadingMore() {
        // taskFinnish is cleared here and set again only in onPostExecute, so a second call during
        // a request does nothing. Example: after the first page, begin goes from 0 to 10.
        if (taskFinnish && !allFlag) {
            // The footer is removed while loading. initList or a failed reply adds it back.
            profitJournalListViewId.removeFooterView(listViewFoot);
            begin += pageSize;
            taskFinnish = false;
            new ProfitListTask().execute();
        } else if (allFlag) {
            profitJournalListViewId.hideFooterView();
        }
    }


    /**
     * 为控件添加合适的监听
     */
    private void viewClickListener() {
        //下拉刷新监听
        profitJournalListViewId.setOnRefreshListener(this);
        //返回按钮事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 控件初始化
     */
    private void viewinit() {
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * 初始化流水列表数据
     *
     * @param jsonArray01 list列表 json传输结构
     */
    private void initJournalListData(JSONArray jsonArray01) {
        //加载完了
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
            // Removing the click listener stops the footer from starting more loads. allFlag then
            // makes onLoadingMore only hide the footer.
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            //没有资金变动记录
            if (jsonArray == null) {
                // A null jsonArray means no page ever had rows, so the blank icon is shown instead
                // of an empty list.
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }

        //如果是第一次加载 不需要做拼接操作
        //第多少次加载 就不一样了 用Util的拼接方法
        if (jsonArray != null) {
            // Each later page is joined onto the rows already held, so the arrays below are
            // rebuilt from every row, not only the new page.
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }

        // The three arrays are parallel: index i of each describes entry i of jsonArray.
        journalDates = new String[jsonArray.length()];
        amounts = new String[jsonArray.length()];
        type = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                // dealDate arrives as a string holding a long, which Dateutils formats for
                // display.
                journalDates[i] = Dateutils.dateLongToString(Long.parseLong(object.getString("dealDate")));
                //dealType 标识 A 添加 D去除
                if (object.getString("dealType").equals("A")) {
                    // Example: dealType A with amount 5 shows +5, D shows -5, and any other type
                    // shows 5 with no sign.
                    amounts[i] = "+" + object.getString("amount");
                } else if (object.getString("dealType").equals("D")) {
                    amounts[i] = "-" + object.getString("amount");
                } else {
                    amounts[i] = object.getString("amount");
                }
                type[i] = "" + object.getString("notes");
            }
        } catch (JSONException e) {
            // On a JSONException the loop stops. The remaining slots stay null and are still
            // passed to the list.
            e.printStackTrace();
        }

        //点击底部项时触发加载更多
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer click reports a fling scroll state to the list itself, so loading more
                // goes through RefreshListView's scroll handling.
                profitJournalListViewId.onScrollStateChanged(profitJournalListViewId,
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * 初始化list中的内容
     */

    private void initList() {
        // A new adapter over all rows is built for each page, so the list shows every entry loaded
        // so far.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < type.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.coin_list_item,
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02,
                        R.id.txt03});

        // The footer goes back on here after onLoadingMore removed it.
        profitJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        profitJournalListViewId.setAdapter(mSimpleAdapter);
        //解决scrollview嵌入listview的动态高度的问题
        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    /**
     * 更新金币列表数据
     */

    class ProfitListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "/appGoldCoinController.do?goldJournalDetail");
            param.put("userId", userId);
            param.put("token", token);
            // begin is read on the background thread. It only changes in onLoadingMore, which does
            // nothing while taskFinnish is false, and after a failed reply.
            param.put("begin", String.valueOf(begin));
            param.put("pageSize", String.valueOf(pageSize));
            // The post runs on the background thread. A null result is handled in onPostExecute.
            JSONObject json = HttpRequestUtil.postHandle(param);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The footer and the dialog are hidden on every reply, whether it succeeded or not.
            profitJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // Only state "1" counts as success. Any other state, a null result or a
                    // JSONException falls through to the rollback below.
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        JSONArray jsonArray01 = (JSONArray) result.get("list");
                        initJournalListData(jsonArray01);
                        // Set after the page is applied, including the empty last page.
                        taskFinnish = true;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed load-more gives its page back: its offset, its footer and the next load.
            if (begin > 0) {
                // Example: a failed load at begin 10 returns begin to 0, so the next onLoadingMore
                // asks for offset 10 again. A failed first load, at begin 0, leaves taskFinnish
                // false.
                begin -= pageSize;
                profitJournalListViewId.addFooterView(listViewFoot);
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
