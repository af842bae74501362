/*
 * Shows the user's deposit bookings as a paged list. DepositJournalTask posts the begin/pageSize
 * offset, and its reply goes to initJournalListData. That method adds the page to jsonArray,
 * rebuilds the three display arrays for every row so far, and initList builds a fresh adapter. The
 * RefreshListView calls onLoadingMore, which asks for the next page only after the previous one
 * was handled and while more may exist. taskFinnish and allFlag are the shared state that keeps
 * these requests in order.
 */
package me.almeza.kandroid.activity.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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
 * 存金预约明细: the user's deposit bookings, page by page, like StoreExtractGoldJournalActivity.
 * Opened from DepositGoldActivity.
 */
public class DepositGoldJournalActivity extends KBaseActivity implements OnRefreshListener {

	View backL;
	RefreshListView bankBookListViewId;
	View bankBookBlankIcon;

	/**
	 * Becomes true only after a reply with state "1" has been processed. It stays false while a
	 * request runs or after a failed reply, so onLoadingMore starts no further page in either
	 * case.
	 */
	private boolean taskFinnish = false;
	private String userId;
	private String token;
	/**
	 * Offset sent as "begin": 0, 10, 20 as pages are requested.
	 */
	int begin = 0;
	int pageSize = 10;
	private View listViewFoot;
	/**
	 * These three arrays run in parallel with jsonArray, one entry per row, and are rebuilt from
	 * scratch on every page.
	 */
	private String[] gsNames;
	private String[] depositDates;
	private String[] planAmountks;
	/**
	 * Set once a page comes back null or empty; from then on onLoadingMore only hides the footer.
	 */
	private boolean allFlag = false;
	private HkDialogLoading dialogLoading;
	/**
	 * Every row received so far. It stays null until the first non-empty page, which lets an empty
	 * first page be told apart from reaching the end.
	 */
	private JSONArray jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_gold_journal);
		backL = findViewById(R.id.backL);
		bankBookListViewId = (RefreshListView) findViewById(R.id.bank_book_listViewId);
		bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);

		bankBookListViewId.setOnRefreshListener(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		// Inflated once and reused. initList adds it again each time, after onLoadingMore has
		// removed it.
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first request uses begin 0.
		new DepositJournalTask().execute();
	}

	private void initJournalListData(JSONArray journalArray) {
		// An empty page means everything is loaded. The blank icon shows only when no earlier page
		// had rows: ten rows followed by an empty page gives "已加载完毕" and no icon.
		if (journalArray == null || journalArray.length() == 0) {
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray == null) {
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (jsonArray != null) {
				// The new page is combined with the earlier rows through Util.joinJSONArray, so
				// the arrays below cover the whole list, not just this page.
				jsonArray = Util.joinJSONArray(jsonArray, journalArray);
			} else {
				jsonArray = journalArray;
			}
			gsNames = new String[jsonArray.length()];
			depositDates = new String[jsonArray.length()];
			planAmountks = new String[jsonArray.length()];
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					// Only status "Y" counts as completed; any other value is labelled unfinished.
					if ("Y".equals(item.getString("status"))) {
						gsNames[i] = "(已完成)" + item.getString("gsName");
					} else {
						gsNames[i] = "(未完成)" + item.getString("gsName");
					}
					// depositDate arrives as epoch milliseconds in string form and is shown as
					// yyyy-MM-dd.
					depositDates[i] = "预约时间 " + Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("depositDate")));
					// Sent by DepositGoldActivity as a label such as "0~10克", shown as is.
					planAmountks[i] = item.getString("planAmountk");
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does not request a page itself. It passes SCROLL_STATE_FLING to
					// the list's onScrollStateChanged.
					bankBookListViewId.onScrollStateChanged(bankBookListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			initList();
		}
	}

	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < planAmountks.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", gsNames[i]);
			map.put("txt02", depositDates[i]);
			map.put("txt03", planAmountks[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.deposit_gold_journal_list_item, new String[] {
				"txt01", "txt02", "txt03" }, new int[] { R.id.txt01, R.id.txt02, R.id.txt03 });
		// The footer is added before setAdapter, an order older Android versions require for
		// footers.
		bankBookListViewId.addFooterView(listViewFoot);
		bankBookListViewId.setAdapter(mSimpleAdapter);
		Util.setListViewHeightBasedOnChildren(bankBookListViewId);
	}

	class DepositJournalTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_DEPOSIT_GOLD_JOURNAL);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			// Reads begin when the task runs, after onLoadingMore has already advanced it.
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden before the reply is checked, so the loading footer also goes away on failure.
			bankBookListViewId.hideFooterView();
			dialogLoading.hide();
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					initJournalListData(jsonObject.getJSONArray("depositGoldList"));
					taskFinnish = true;
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}

	@Override
	public void onLoadingMore() {
		// After the first page, taskFinnish is true and allFlag is false. The footer is removed,
		// begin goes from 0 to 10 and a request starts. Further calls while it runs do nothing,
		// because taskFinnish is false.
		if (taskFinnish && !allFlag) {
			bankBookListViewId.removeFooterView(listViewFoot);
			begin += pageSize;
			taskFinnish = false;
			new DepositJournalTask().execute();
		} else if (allFlag) {
			bankBookListViewId.hideFooterView();
		}
	}
}
