/*
 * Loads the logged-in user's coupons ten at a time into a RefreshListView. onCreate sends the
 * first CouponListTask, and each later page comes from onLoadingMore. A successful reply goes to
 * initCouponListData, which appends the page to jsonArray, rebuilds the three display arrays over
 * every loaded row and has initList build a new adapter. The fields begin, taskFinnish and allFlag
 * are shared by the task and onLoadingMore, and they decide whether another request may start and
 * which offset it asks for.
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
 * The user's coupons, page by page: amount, minimum order and end date. Opened from the
 * 优惠券 row of the Service tab.
 */
public class CouponActivity extends KBaseActivity implements OnRefreshListener {

	View backL;
	RefreshListView couponListViewId;
	View bankBookBlankIcon;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	private View listViewFoot;
	private JSONArray jsonArray;
	/**
	 * Stays false until the first reply arrives. onLoadingMore clears it before it sends a
	 * request, so at most one page request runs at a time.
	 */
	private boolean taskFinnish = false;
	/**
	 * Row offset sent to the server: 0, 10, 20 and so on.
	 */
	int begin = 0;
	/**
	 * Rows asked for per request, and the step added to begin after each successful page.
	 */
	int pageSize = 10;
	/**
	 * Set when a page comes back empty. After that, onLoadingMore only hides the footer.
	 */
	private boolean allFlag = false;
	/**
	 * The three arrays share indices: entry i of each is row i and also jsonArray index i. All
	 * three are rebuilt over every loaded row on each page.
	 */
	private String[] amounts;
	private String[] minAmounts;
	private String[] endTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		backL = findViewById(R.id.backL);
		couponListViewId = (RefreshListView) findViewById(R.id.coupon_listViewId);
		bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);

		// Read once here and sent with every page request.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		// The first task's onPostExecute hides this dialog whatever the reply was.
		dialogLoading.show();
		// Inflated once and reused. onLoadingMore removes it and initList adds it back, so the
		// list holds only one copy.
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		couponListViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new CouponListTask().execute();
	}

	@Override
	public void onLoadingMore() {
		// Example: after the first page, begin is 10 and taskFinnish is true, so reaching the end
		// sends offset 10. While that reply is pending, further calls do nothing.
		if (taskFinnish && !allFlag) {
			couponListViewId.removeFooterView(listViewFoot);
			taskFinnish = false;
			new CouponListTask().execute();
		} else if (allFlag) {
			couponListViewId.hideFooterView();
		}
	}

	/**
	 * Appends a page and rebuilds the list. An empty page marks the end, and shows the blank icon
	 * when it is the first page.
	 */
	private void initCouponListData(JSONArray newJsonArray) {
		if (newJsonArray != null && newJsonArray.length() != 0) {
			if (jsonArray != null) {
				// The joined array replaces jsonArray, keeping earlier rows first and putting the
				// new page at the end.
				jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
			} else {
				jsonArray = newJsonArray;
			}
			amounts = new String[jsonArray.length()];
			minAmounts = new String[jsonArray.length()];
			endTimes = new String[jsonArray.length()];
			try {
				// A JSONException ends the loop, and entries after the failing row stay null.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					amounts[i] = item.getString("couponsAmount") + "元";
					minAmounts[i] = "满" + item.getString("minAmount") + "元可用";
					// endTime arrives as a string and is parsed to a long before Dateutils formats
					// it.
					endTimes[i] = "有效期至 " + Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("endTime")));
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			// Set again on each page because the empty-page branch clears this listener.
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					couponListViewId.onScrollStateChanged(couponListViewId,
							OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			initList();
		} else {
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			// A null jsonArray means no earlier page had rows, so the user has no coupons at all.
			if (jsonArray == null) {
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// One map per loaded row, with keys txt01 to txt03 matched to the view ids of
		// coupon_list_item.
		for (int i = 0; i < amounts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", amounts[i]);
			map.put("txt02", minAmounts[i]);
			map.put("txt03", endTimes[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.coupon_list_item, new String[]{"txt01", "txt02", "txt03"},
				new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
		// The footer is added before setAdapter, the order that older Android versions require.
		couponListViewId.addFooterView(listViewFoot);
		couponListViewId.setAdapter(mSimpleAdapter);
		Util.setListViewHeightBasedOnChildren(couponListViewId);
	}

	class CouponListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_COUPON_LIST);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			// begin is read when the request is built. It moves only after a successful reply, so
			// a failed page is asked for again at the same offset.
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// These three steps run before the null check, so a failed reply still ends the
			// loading state and lets onLoadingMore try again.
			couponListViewId.hideFooterView();
			dialogLoading.hide();
			taskFinnish = true;
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					initCouponListData(jsonObject.getJSONArray("couponList"));
					// Moves 0 to 10 to 20. It also grows after the final empty page, but allFlag
					// stops any further request.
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
