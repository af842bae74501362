/*
 * Shows the logged-in user's gold orders and two summary totals, fetched from the server in one
 * background request. onCreate binds views, reads the user id and token, shows a loading dialog
 * and starts the task. The task posts credentials and paging values off the main thread, then
 * hides the dialog and, on a state "1" reply, turns each order into an inflated row and fills the
 * totals. Whether an order has a product color decides its row layout, and a placeholder icon
 * appears when no rows were added.
 */
package me.almeza.kandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureJournalActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.gold_journal_listViewId)
	LinearLayout goldJournalListViewId;
	@Bind(R.id.regular_total_amountk)
	TextView regularTotalAmountk;
	@Bind(R.id.regular_end_count)
	TextView regularEndCount;
	@Bind(R.id.bank_book_blank_icon)
	View bankBookBlankIcon;

	/**
	 * Shown in viewinit and hidden in onPostExecute whatever the reply, including null or a JSON
	 * error.
	 */
	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	/**
	 * Set true only after a state "1" reply has been rendered.
	 */
	private boolean taskFinnish = false;
	/**
	 * Sent as the begin and pageSize parameters; nothing here changes them, so each request asks
	 * for up to 100 records starting at 0.
	 */
	int begin = 0;
	int pageSize = 100;
	private View listViewFoot;
	
	private JSONArray jsonArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_treasure);

		// 注解
		ButterKnife.bind(this);
		// Read on the main thread before the task starts, because doInBackground reads these
		// fields.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		viewinit();
		// Started after viewinit so the dialog exists before onPostExecute hides it.
		new TreasureListTask().execute();
	}

	private void viewinit() {
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();

		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class TreasureListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Every request value is a string, so the paging ints are converted with
			// String.valueOf.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/webTreasureGoldController.do?caiFuJinOrderList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);

			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			// The result may be null, which onPostExecute treats as nothing to show.
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hiding first means the dialog closes on every outcome, not only on success.
			dialogLoading.hide();
			if (jsonObject != null) {
				try {
					// Any state other than "1" skips initJournalListData, so neither rows nor the
					// blank placeholder appear.
					if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
						JSONArray jsonArray = (JSONArray) jsonObject.get("treasuregoldorderList");
						// Rows are added before the totals are read, so a missing total key throws
						// after the rows are on screen and leaves both totals unset.
						initJournalListData(jsonArray);
						String regularAmountk = jsonObject.getString("caifujinAmount");
						String countRegularEnd = jsonObject.getString("countCaifujinEnd");
						regularTotalAmountk.setText(regularAmountk);
						regularEndCount.setText(countRegularEnd);
						taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Appends one row per array element to the container and must run on the main thread because
	 * it adds views.
	 */
	protected void initJournalListData(JSONArray jsonArray) {
		LayoutInflater inflater;
		try {
			// 获取LayoutInflater
			inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			DecimalFormat df = new DecimalFormat("0.####");
			for (int i = 0; i < jsonArray.length(); i++) {

				// Only a placeholder; both branches replace it with an inflated row.
				View vi = new View(this);

				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// A JSON null color comes back from getString as the text "null" and selects the
				// _hj layout. A missing key throws, and the outer catch then ends the whole loop.
				if (jsonObject.getString("productColor") == null
						|| jsonObject.getString("productColor").equals("null")) {
					vi = View.inflate(this, R.layout.treasure_detail_list_item_hj,
							null);
					TextView txt01 = (TextView) vi.findViewById(R.id.txt01);
					TextView txt02 = (TextView) vi.findViewById(R.id.txt02);
					TextView txt03 = (TextView) vi.findViewById(R.id.txt03);
					TextView txt04 = (TextView) vi.findViewById(R.id.txt04);
					TextView txt05 = (TextView) vi.findViewById(R.id.txt05);
					TextView txt06 = (TextView) vi.findViewById(R.id.txt06);
					TextView txt08 = (TextView) vi.findViewById(R.id.txt08);
					TextView txt09 = (TextView) vi.findViewById(R.id.txt09);
					TextView txt10 = (TextView) vi.findViewById(R.id.txt10);
					
					txt01.setText(jsonObject.getString("orderNumber"));
					// orders with an unknown state are skipped
					if ("E".equals(jsonObject.getString("orderStart"))) {
						txt02.setText("已到期");
					}  else if ("Y".equals(jsonObject.getString("orderStart"))){
						txt02.setText("未到期");
					}else if ("T".equals(jsonObject.getString("orderStart"))){
						txt02.setText("已转出");
					}else if ("X".equals(jsonObject.getString("orderStart"))){
						txt02.setText("已续期");
					}else{
						// continue also skips the margin and addView below, so the inflated row is
						// dropped.
						continue;
					}
					txt03.setText(jsonObject.getString("productName")+"");
					txt04.setText(jsonObject.getString("quantityOrdered")+"克");
					txt05.setText(jsonObject.getString("orderMoney")+"元");
					// Only D, M and Y add a unit suffix; any other unit leaves txt06 with its
					// layout text.
					if("D".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"天");
					}
					if("M".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"月");
					}
					if("Y".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"年");
					}
					
					txt08.setText(jsonObject.getString("forecastYield")+"元");
					// startTime and endTime must be numeric strings. Long.parseLong otherwise
					// throws, and the outer catch stops all remaining rows.
					txt09.setText(Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("startTime"))));
					txt10.setText(Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("endTime"))));
					
				
				} else {
					// Colored orders use the _zs layout: txt04 and txt05 show product type and
					// color, and the amount moves to txt11.
					vi = View.inflate(this,
							R.layout.treasure_detail_list_item_zs, null);
					TextView txt01 = (TextView) vi
							.findViewById(R.id.txt01);
					TextView txt02 = (TextView) vi
							.findViewById(R.id.txt02);
					TextView txt03 = (TextView) vi
							.findViewById(R.id.txt03);
					TextView txt04 = (TextView) vi
							.findViewById(R.id.txt04);
					TextView txt05 = (TextView) vi
							.findViewById(R.id.txt05);
					TextView txt06 = (TextView) vi
							.findViewById(R.id.txt06);
					TextView txt08 = (TextView) vi
							.findViewById(R.id.txt08);
					TextView txt09 = (TextView) vi
							.findViewById(R.id.txt09);
					TextView txt10 = (TextView) vi
							.findViewById(R.id.txt10);
					TextView txt11 = (TextView) vi
							.findViewById(R.id.txt11);
					
					txt01.setText(jsonObject.getString("orderNumber"));
					// Unlike the _hj branch, an unrecognized orderStart here keeps the row, with
					// txt02 left at its layout text.
					if ("E".equals(jsonObject.getString("orderStart"))) {
						txt02.setText("已到期");
					}  else if ("Y".equals(jsonObject.getString("orderStart"))){
						txt02.setText("未到期");
					}else if ("T".equals(jsonObject.getString("orderStart"))){
						txt02.setText("已转出");
					}else if ("X".equals(jsonObject.getString("orderStart"))){
						txt02.setText("已续期");
					}
					txt03.setText(jsonObject.getString("productName")+"");
					txt04.setText(jsonObject.getString("productType"));
					txt11.setText(jsonObject.getString("orderMoney")+"元");
					txt05.setText(jsonObject.getString("productColor"));
					if("D".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"天");
					}
					if("M".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"月");
					}
					if("Y".equals(jsonObject.getString("timeUnits"))){
						txt06.setText(jsonObject.getString("productTime")+"年");
					}
					txt08.setText(jsonObject.getString("forecastYield")+"元");
					txt09.setText(Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("startTime"))));
					txt10.setText(Dateutils.dateLongToStringYMD(Long.parseLong(jsonObject.getString("endTime"))));
					
					
				}

				// A 15-pixel bottom margin separates consecutive rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 15);
				vi.setLayoutParams(params);
				goldJournalListViewId.addView(vi);
			}
			// The icon shows only when no row was added, for example with an empty array or when
			// every _hj row was skipped. An exception thrown earlier bypasses this check.
			if (goldJournalListViewId.getChildCount() == 0) {
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
}
