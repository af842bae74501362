package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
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
 * Total profit and the profit journal of every profit type, page by page. Opened from Mine's
 * total-profit panel. Same pattern as ExperProfitActivity, which lists one type only.
 */
public class ProfitActivity extends KBaseActivity implements OnRefreshListener {

	View backL;
	RefreshListView profitJournalListViewId;
	TextView tvTotalFit;
	View bankBookBlankIcon;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	private View listViewFoot;
	private JSONArray jsonArray;
	/**
	 * Set true once a page request comes back, so at most one page request runs at a time.
	 */
	private boolean taskFinnish = false;
	/**
	 * Row offset sent to the server: 0, 10, 20 and so on.
	 */
	int begin = 0;
	int pageSize = 10;
	/**
	 * Set once the server returns an empty page.
	 */
	private boolean allFlag = false;
	private String[] journalDates;
	private String[] amounts;
	private String[] type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit);
		backL = findViewById(R.id.backL);
		profitJournalListViewId = (RefreshListView) findViewById(R.id.profit_listViewId);
		tvTotalFit = (TextView) findViewById(R.id.tv_total_fit);
		bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		profitJournalListViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ViewTask().execute();
		new ProfitListTask().execute();
	}

	@Override
	public void onLoadingMore() {
		if (taskFinnish && !allFlag) {
			// initList adds the footer again, so it is removed here to keep only one.
			profitJournalListViewId.removeFooterView(listViewFoot);
			taskFinnish = false;
			new ProfitListTask().execute();
		} else if (allFlag) {
			profitJournalListViewId.hideFooterView();
		}
	}

	/**
	 * Appends a page to the rows already loaded and rebuilds the list. An empty page marks the end
	 * of the data, and shows the blank icon when it is the first page.
	 */
	private void initJournalListData(JSONArray newJsonArray) {
		if (newJsonArray != null && newJsonArray.length() != 0) {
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
					// The labels of ExperProfitActivity; any other code is a plain profit row.
					if ("16".equals(item.getString("moneyType"))) {
						type[i] = "定期金收益(元)";
					} else if ("18".equals(item.getString("moneyType"))) {
						type[i] = "活期金收益(元)";
					} else if ("56".equals(item.getString("moneyType"))) {
						type[i] = "特权黄金收益(元)";
					} else {
						type[i] = "收益(元)";
					}
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					profitJournalListViewId.onScrollStateChanged(profitJournalListViewId,
							OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			initList();
		} else {
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray == null) {
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds a new adapter over every loaded row.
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
				R.layout.profit_list_item, new String[]{"txt01", "txt02", "txt03"},
				new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
		profitJournalListViewId.addFooterView(listViewFoot);
		profitJournalListViewId.setAdapter(mSimpleAdapter);
		Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
	}

	/**
	 * Fetches the total profit, "totalProfit" of the wallet summary, shown as "0.##".
	 */
	class ViewTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_BANKBOOKBALANCE);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					DecimalFormat df = new DecimalFormat("0.##");
					tvTotalFit.setText(df.format(new Double(jsonObject.getString("totalProfit"))));
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Fetches one page of profit rows, of all types, from offset begin.
	 */
	class ProfitListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_PRO_FIT_JOURNAL);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			profitJournalListViewId.hideFooterView();
			dialogLoading.hide();
			taskFinnish = true;
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					initJournalListData(jsonObject.getJSONArray("bankbookProfitDateilList"));
					// Not moved on failure, so onLoadingMore asks for the same page again.
					begin += pageSize;
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}
}
