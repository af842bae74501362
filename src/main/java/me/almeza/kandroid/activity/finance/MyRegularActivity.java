/*
 * Shows the user's fixed-term orders as cards in a plain LinearLayout, with the grams held and the
 * count of ended orders above them. onCreate shows the loading dialog and starts one
 * RegularListTask for up to 100 orders from offset 0. Nothing asks for more, so orders past the
 * first 100 are not fetched. On state "1" the task sets both totals, then initJournalListData
 * inflates one card per order. A null reply or any other state shows a toast instead.
 */
package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's fixed-term (定期) gold orders with the held total and the count of ended orders,
 * loaded once with a single request, like TreasureJournalActivity. Opened from Mine's 定期 row.
 */
public class MyRegularActivity extends KBaseActivity {

	View backL;
	LinearLayout goldJournalListViewId;
	TextView regularTotalAmountk;
	TextView regularEndCount;
	View bankBookBlankIcon;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	/**
	 * Neither value is changed anywhere, so the single request always covers offset 0 and a page
	 * size of 100.
	 */
	int begin = 0;
	int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_regular);
		backL = findViewById(R.id.backL);
		goldJournalListViewId = (LinearLayout) findViewById(R.id.gold_journal_listViewId);
		regularTotalAmountk = (TextView) findViewById(R.id.regular_total_amountk);
		regularEndCount = (TextView) findViewById(R.id.regular_end_count);
		bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);

		// Read once here and sent with the request.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new RegularListTask().execute();
	}

	class RegularListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... arg0) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.REGULAR_ORDERS);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden before the null check, so the dialog also closes when the network fails.
			dialogLoading.hide();
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					// regularAmountk is shown as sent, with 克 appended and no formatting.
					regularTotalAmountk.setText(jsonObject.getString("regularAmountk") + "克");
					regularEndCount.setText(jsonObject.getString("countRegularEnd"));
					// A missing key here throws before initJournalListData runs, so the blank icon
					// stays hidden while the totals set above remain.
					initJournalListData(jsonObject.getJSONArray("regularOrderList"));
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one card per order. A bad order ends the loop; the cards added so far stay.
	 */
	protected void initJournalListData(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// Inflated without a parent, so the layout params below are set by code before the
				// card is added.
				View vi = View.inflate(this, R.layout.regular_order_list_item, null);
				TextView txt01 = (TextView) vi.findViewById(R.id.txt01);
				TextView txt02 = (TextView) vi.findViewById(R.id.txt02);
				TextView txt03 = (TextView) vi.findViewById(R.id.txt03);
				TextView txt04 = (TextView) vi.findViewById(R.id.txt04);
				TextView txt05 = (TextView) vi.findViewById(R.id.txt05);

				txt01.setText(jsonObject.getString("proName"));
				// "E" is an ended order; any other state is still running.
				if ("E".equals(jsonObject.getString("orderStart"))) {
					txt02.setText("已到期");
				} else {
					txt02.setText("未到期");
				}
				txt03.setText(jsonObject.getString("amountk") + "克");
				// proTime with proTimeunit D, M or Y, as in the regular product rows.
				if ("D".equals(jsonObject.getString("proTimeunit"))) {
					txt04.setText(jsonObject.getString("proTime") + "天");
				} else if ("M".equals(jsonObject.getString("proTimeunit"))) {
					txt04.setText(jsonObject.getString("proTime") + "月");
				} else if ("Y".equals(jsonObject.getString("proTimeunit"))) {
					txt04.setText(jsonObject.getString("proTime") + "年");
				}
				// Any proTimeunit other than D, M or Y leaves txt04 with its layout text. Both
				// times are parsed to long, and a non-numeric value throws NumberFormatException,
				// which the catch below takes like a JSON error and which ends the loop.
				txt05.setText(Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("startTime")))
						+ " 至 " + Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("endTime"))));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 15px bottom margin between cards, since setMargins takes pixels.
				params.setMargins(0, 0, 0, 15);
				vi.setLayoutParams(params);
				goldJournalListViewId.addView(vi);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		// Checked after the loop, so the icon shows for an empty list or when the first order
		// fails. Any card already added keeps it hidden.
		if (goldJournalListViewId.getChildCount() == 0) {
			bankBookBlankIcon.setVisibility(View.VISIBLE);
		}
	}
}
