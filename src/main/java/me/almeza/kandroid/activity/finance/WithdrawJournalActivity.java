/*
 * Shows the user's withdrawals as a paged list. onCreate starts the first BankBookListTask, which
 * posts userId, token, begin and pageSize on a background thread; a reply with state "1" passes
 * its withdrawList array to initJournalListData. That method appends the page to jsonArray,
 * rebuilds three parallel string arrays covering every row received so far, and initList puts them
 * into a new SimpleAdapter. Later pages start from onLoadingMore, registered through
 * OnRefreshListener and gated by taskFinnish and allFlag. An empty page sets allFlag, and after
 * that no further request starts.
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

public class WithdrawJournalActivity extends KBaseActivity implements
		OnRefreshListener {
	@Bind(R.id.bank_book_listViewId)
	RefreshListView bankBookListViewId;
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.bank_book_blank_icon)
	LinearLayout bankBookBlankIcon;
	/**
	 * Holds every row received so far, across pages. It stays null until the first non-empty page,
	 * and that is how an empty history is told apart from the end of a longer one.
	 */
	private JSONArray jsonArray;

	/**
	 * Parallel arrays with one slot per row of jsonArray, rebuilt in full on each page; index i of
	 * each array belongs to the same withdrawal.
	 */
	private String[] amounts;
	private String[] journalDscript;
	private String[] journalDates;
	
	private String token;
	private String userId;
	/**
	 * Set once a page request comes back, whatever its reply. Until then, onLoadingMore starts no
	 * new request, so only one page request runs at a time.
	 */
	private boolean taskFinnish = false;
	/**
	 * Offset of the next page. It advances by pageSize per page that arrives, so a failed page is
	 * asked for again: 0, 10, 20 and so on.
	 */
	int begin = 0;
	int pageSize = 10;
	private View listViewFoot;
	private HkDialogLoading dialogLoading;
	/**
	 * Set once a page comes back empty. From then on onLoadingMore only hides the footer.
	 */
	private boolean allFlag = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_withdraw_journal); // 应用的最外层：实现Activity界面

		ButterKnife.bind(this);

		bankBookListViewId.setOnRefreshListener(this);

		// Read once here. Each task reads these fields from its background thread.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		// The first request asks from offset 0.
		new BankBookListTask().execute();

		// 自定义的加载页面：（最后加载部分布局）
		listViewFoot = LayoutInflater.from(this).inflate(
				R.layout.listview_foot_load_more, null);


		// The dialog stays up until the first reply. onPostExecute hides it on every reply, null
		// included.
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();

		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initJournalListData(JSONArray jsonArray01) {
		// An empty page ends paging: the footer text becomes "all loaded" and stops reacting to
		// clicks. If no earlier page had rows, jsonArray is still null and the blank icon shows
		// instead.
		if (jsonArray01.length() == 0 || jsonArray01 == null) {// full 全部加载完成
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt))
					.setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if(jsonArray == null)
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			return;
		}
		
		// Appending keeps the earlier pages, so after three full pages the arrays below hold 30
		// entries.
		if(jsonArray != null)
			jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
		else
			jsonArray = jsonArray01;

		journalDscript  = new String[jsonArray.length()];
		journalDates = new String[jsonArray.length()];
		amounts = new String[jsonArray.length()];

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				String status = item.getString("status");
				
				// Only status "Y" is shown as a finished withdrawal; any other status is shown as
				// under review.
				if("Y".equals(status)){
					journalDscript[i] = "(提现成功)" + item.getString("bankName");
				} else {
					journalDscript[i] = "(审核中)" + item.getString("bankName");
				}

				// Long.parseLong throws NumberFormatException rather than JSONException on a
				// non-numeric value, so such a value is not caught by the block below.
				long createDate = Long.parseLong(item
						.getString("createDate"));
				journalDates[i] = Dateutils.dateLongToString(createDate);

				amounts[i] = item.getString("amount");
			}
		} catch (JSONException e1) {
			e1.getStackTrace();
		}

		// A footer tap goes through the list's own scroll handling instead of starting a task
		// directly, so it reaches the same onLoadingMore guards.
		listViewFoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 模拟手动上滑事件触发自动加载（1.手动上滑操作，2.点击分页加载）
				bankBookListViewId.onScrollStateChanged(bankBookListViewId,
						AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});

		this.initList();
	}

	/**
	 * Builds one map per row keyed txt01 to txt03, which SimpleAdapter binds to the views with
	 * matching ids in each row layout. A new adapter is set on every page, so the whole list is
	 * redrawn.
	 */
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < amounts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", journalDscript[i]); // 明细描述
			map.put("txt02", journalDates[i]); // 交易时间
			map.put("txt03", amounts[i]); // 交易金额
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.withdraw_detail_list_item, new String[] { "txt01",
						"txt02", "txt03" }, new int[] { R.id.txt01, R.id.txt02,
						R.id.txt03 });
		// The footer is added again on each page; onLoadingMore removes it before each new
		// request.
		bankBookListViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		bankBookListViewId.setAdapter(mSimpleAdapter);
	}

	@Override
	public void onLoadingMore() {
		// Starts a request only when the last one has replied and more pages may remain. While a
		// request is running, calls fall through and do nothing.
		if (taskFinnish && !allFlag) {
			bankBookListViewId.removeFooterView(listViewFoot);
			taskFinnish = false;
			new BankBookListTask().execute();
		} else if (allFlag) {
			bankBookListViewId.hideFooterView();
		}
	}

	class BankBookListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appBankbookController.do?wallertWithdrawalDetail");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			bankBookListViewId.hideFooterView();
			dialogLoading.hide();
			// Set before the reply is checked, so a null or failed reply still lets the next
			// onLoadingMore try the same offset again.
			taskFinnish = true;
			if (jsonObject != null) {
				try {
					if (jsonObject.get("state") != null
							&& "1".equals(jsonObject.getString("state"))) {
						
						JSONArray withdrawList = (JSONArray) jsonObject.get("withdrawList");
						initJournalListData(withdrawList);
						// begin also moves after an empty final page, but allFlag stops any
						// further request, so that value goes unused.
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
