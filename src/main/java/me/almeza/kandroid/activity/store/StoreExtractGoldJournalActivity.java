/*
 * Shows a paged list of a user's store gold extraction records. onCreate binds the views, starts
 * the first BankBookListTask and shows a loading dialog. The task posts userId, token, begin and
 * pageSize off the main thread, then passes the returned "storedrawList" array to
 * initJournalListData. That method appends the page to jsonArray and rebuilds display strings for
 * every record so far, and initList puts them in a new SimpleAdapter and resizes the list. When
 * the RefreshListView asks for more, onLoadingMore advances begin by pageSize and starts another
 * task only if the last one succeeded and no empty page has arrived yet.
 */
package me.almeza.kandroid.activity.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import me.almeza.kandroid.util.Json;
import me.almeza.kandroid.util.OnRefreshListener;
import me.almeza.kandroid.util.RefreshListView;
import me.almeza.kandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店提取明细
 */
public class StoreExtractGoldJournalActivity extends KBaseActivity implements OnRefreshListener {
	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.bank_book_listViewId)
	RefreshListView bankBookListViewId;
	@Bind(R.id.bank_book_blank_icon)
	View bankBookBlankIcon;
	/**
	 * Set only in onPostExecute after a response whose state is "1"; onLoadingMore reads it so a
	 * new page request never starts while one is still pending.
	 */
	private boolean taskFinnish = false;
	private String userId;
	private String token;
	/**
	 * Record offset sent as "begin"; it grows by pageSize per page, giving 0, 10, 20.
	 */
	int begin = 0;
	int pageSize = 10;
	private View listViewFoot;
	/**
	 * gsNames, dealDates and amountks are parallel: index i holds the text for record i of
	 * jsonArray, and all three are rebuilt for every record on each page.
	 */
	private String[] gsNames;
	private String[] dealDates;
	private String[] amountks;
	/**
	 * Becomes true once a page comes back null or empty, which stops onLoadingMore from requesting
	 * further pages.
	 */
	private boolean allFlag = false;
	private HkDialogLoading dialogLoading;
	/**
	 * Holds every record loaded so far; it stays null until the first non-empty page, which is how
	 * an empty first page is told apart from a later "no more data".
	 */
	private JSONArray jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_extract_gold_journal);
		ButterKnife.bind(this);
		bankBookListViewId.setOnRefreshListener(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		// The dialog shown two lines below is still hidden afterwards: onPostExecute runs on the
		// main thread, so it cannot run before onCreate returns.
		new BankBookListTask().execute();
		// Inflated without a parent; initList attaches it to the list as a footer.
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initJournalListData(JSONArray journalArray) {
		// A null or empty page ends paging: the footer shows a done message and loses its click
		// handler, and the blank icon appears only if no earlier page had records.
		if (journalArray == null || journalArray.length() == 0) {
			// 没有数据显示已加载完毕
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray == null) {
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (jsonArray != null) {
				// Later pages are merged into the accumulated array, so the arrays below always
				// cover all pages.
				jsonArray = Util.joinJSONArray(jsonArray, journalArray);
			} else {
				jsonArray = journalArray;
			}
			// Keeps up to four decimals and drops trailing zeros: 1.50000 formats as "1.5", 2.0 as
			// "2".
			DecimalFormat df = new DecimalFormat("0.####");
			gsNames = new String[jsonArray.length()];
			dealDates = new String[jsonArray.length()];
			amountks = new String[jsonArray.length()];
			JSONObject item;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					item = (JSONObject) jsonArray.get(i);
					// A status of "Y" marks a finished extraction, shown with its auditDate as
					// date and time. Any other status shows dealDate as a day plus a fixed time
					// window.
					if (item.getString("status") != null && "Y".equals(item.getString("status"))) {
						gsNames[i] = "(已完成)" + item.getString("gsName");
						dealDates[i] = "完成时间 " + Dateutils.dateLongToString(Long.parseLong(item.getString("auditDate")));
					} else {
						gsNames[i] = "(未完成)" + item.getString("gsName");
						dealDates[i] = "预约时间 " + Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("dealDate")))
								+ " 09:00-15:00";
					}

					// An amountk that Json.isJsonCorrect rejects becomes "0", so the row reads
					// "0克"; "3.20" becomes "3.2克".
					amountks[i] = df.format(new Double(Json.isJsonCorrect(item.getString("amountk").toString()) ? item
							.getString("amountk").toString() : "0"))
							+ "克";
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes SCROLL_STATE_FLING, so a tap on the
					// footer is handled as a scroll state change.
					bankBookListViewId.onScrollStateChanged(bankBookListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			// Run only for a non-empty page, so an empty page leaves the rows already shown in
			// place.
			initList();
		}
	}

	/**
	 * 初始化列表数据
	 */
	private void initList() {

		// One map per record; its keys "txt01" to "txt03" are paired in order with the view ids
		// R.id.txt01 to R.id.txt03 in the adapter below.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < amountks.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", gsNames[i]);
			map.put("txt02", dealDates[i]);
			map.put("txt03", amountks[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.profit_gold_detail_list_item, new String[] {
				"txt01", "txt02", "txt03" }, new int[] { R.id.txt01, R.id.txt02, R.id.txt03 });
		// onLoadingMore removes this footer before each new request, so adding it again here keeps
		// one footer under the list.
		bankBookListViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// A new adapter replaces the old one on every page, holding all records loaded so far
		// rather than only the new page.
		bankBookListViewId.setAdapter(mSimpleAdapter);
		// 计算ListView中的Item高度
		setListViewHeightBasedOnChildren(bankBookListViewId);
	}

	/**
	 * 计算ListView中的Item高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sets the list's height to the sum of its measured rows plus dividers, so a container
		// around it can show every row; a null list or adapter leaves it unchanged.
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh and measured with unspecified width and height. Because the
			// footer is added before setAdapter, the adapter returned by the ListView also counts
			// the footer row.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider fewer than rows: three rows of 60px with a 1px divider give 180 + 2 = 182.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * An inner class, so it reads the activity's userId, token, begin and pageSize when it runs
	 * and hands its result back on the main thread.
	 */
	class BankBookListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			// The server path goes in the "method" entry of the posted map;
			// HttpRequestUtil.postHandle sends the whole map.
			paramMap.put("method", HttpUrlUtils.GET_STORE_EXTRACT_GOLD_JOURNAL);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Footer and dialog are hidden whether the request succeeded, failed or returned null.
			bankBookListViewId.hideFooterView();
			dialogLoading.hide();
			if (jsonObject != null) {
				try {
					// Only a state of "1" counts as success. A missing "state" key makes get throw
					// JSONException, which is caught, so the page is skipped and taskFinnish stays
					// false.
					if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
						JSONArray storedrawList = (JSONArray) jsonObject.get("storedrawList");
						initJournalListData(storedrawList);
						taskFinnish = true;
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

	@Override
	public void onLoadingMore() {
		// Three cases: the last request succeeded and more data may exist, so fetch the next page;
		// everything is loaded, so just hide the footer; a request is still pending or failed, so
		// do nothing.
		if (taskFinnish && !allFlag) {
			bankBookListViewId.removeFooterView(listViewFoot);
			// The offset moves before the task starts, since doInBackground reads begin when it
			// runs.
			begin += pageSize;
			taskFinnish = false;
			new BankBookListTask().execute();

		} else if (allFlag) {
			bankBookListViewId.hideFooterView();

		}
	}
}
