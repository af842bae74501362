/*
 * Shows a paged list of orders fetched from the server, appending one inflated row per order to a
 * vertical layout. onCreate shows the loading dialog and starts AgentChildDetailTask. Each
 * load-more tap bumps begin and starts another task. Its onPostExecute hides the dialog, then
 * either hands the list to initSubListData or rolls begin back. initSubListData decides from the
 * page length whether more pages may exist, and shows the blank icon when no row was ever added.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubOrderActivity extends KBaseActivity {
	
	@Bind(R.id.gold_journal_listViewId)
	LinearLayout goldJournalListViewId;
	@Bind(R.id.bank_book_blank_icon)
	View bankBookBlankIcon;
	@Bind(R.id.loadMore)
	TextView loadMore;
	@Bind(R.id.backL)
	ImageView backL;
	
	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	/**
	 * Page counter sent as "begin": it starts at 0, goes up by one per load-more tap and goes back
	 * down by one when that load fails.
	 */
	int begin=0;
	int pageSize=10;
	
	/**
	 * Drops trailing zeros and keeps at most two decimals, so "100.00" shows as "100" and
	 * "3.14159" as "3.14".
	 */
	DecimalFormat df = new DecimalFormat("0.##");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_sub_order_detail);
		ButterKnife.bind(this);
		// Read once here, so every later task sends these same values.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading=new HkDialogLoading(this);		
		dialogLoading.show();
		
		AgentChildDetailTask task = new AgentChildDetailTask();
		task.execute();
		viewOnClick();
	}
	
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubOrderActivity.this.finish();
			}
		});
		
		loadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Incremented before the task starts because doInBackground reads begin at the
				// moment it builds the request.
				begin++;
				dialogLoading.show();
				loadMore.setText("加载中..");
				AgentChildDetailTask task = new AgentChildDetailTask();
				task.execute();
			}
		});
	}
	
	

	protected void initSubListData(JSONArray jsonArray) {
		try {
			
			View view;
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < jsonArray.length(); i++) {
				view = new View(this);
				JSONObject temp = (JSONObject) jsonArray.get(i);
				view = View.inflate(this, R.layout.agent_sub_order_item, null);
				TextView txt01 = (TextView) view.findViewById(R.id.txt01);
				TextView txt02 = (TextView) view.findViewById(R.id.txt02);
				TextView txt03 = (TextView) view.findViewById(R.id.txt03);
				TextView txt04 = (TextView) view.findViewById(R.id.txt04);
				// Only the units D, M and Y set a label (day, month or year product); any other
				// unit leaves the layout's own text in place.
				if("D".equals(temp.getString("pro_timeunit"))){
					txt01.setText(temp.getString("pro_time")+"天产品");
				}
				if("M".equals(temp.getString("pro_timeunit"))){
					txt01.setText(temp.getString("pro_time")+"月产品");
				}
				if("Y".equals(temp.getString("pro_timeunit"))){
					txt01.setText(temp.getString("pro_time")+"年产品");
				}
				
				// new Double throws on a non-numeric amount, which ends the loop in the catch
				// below. The remaining rows and the button update below are then skipped.
				txt02.setText(df.format(new Double(temp.getString("amount"))));
				txt03.setText(df.format(new Double(temp.getString("profi_amount"))));
				txt04.setText(temp.getString("user_id"));


				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				view.setLayoutParams(layoutParams);

				goldJournalListViewId.addView(view);
			}
			// A short page means the end. With pageSize 10, a page of 7 rows disables the button,
			// while a full page of 10 keeps it, and the next tap may then return 0 rows.
			if(jsonArray.length()<pageSize){
				loadMore.setText("已显示全部");
				loadMore.setEnabled(false);
			}else{
				loadMore.setText("加载更多");
			}
			// Counts all rows added so far, not just this page, so the blank icon appears only
			// when no page has added a row.
			if (goldJournalListViewId.getChildCount() == 0) {
				loadMore.setVisibility(View.INVISIBLE);
				bankBookBlankIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	class AgentChildDetailTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> all = new HashMap<String, String>();
			all.put("method", "/appGoldCoinController.do?myChildOrder");
			all.put("userId", userId);
			all.put("token", token);
			all.put("begin", String.valueOf(begin));
			all.put("pageSize", String.valueOf(pageSize));
			
			JSONObject result = HttpRequestUtil.postHandle(all);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			dialogLoading.hide();
			if (result != null) {
				try {
					// A response without "state" makes get throw JSONException, which lands in the
					// catch and then in the rollback below.
					if (result.get("state") != null) {
						if ("1".equals(result.getString("state"))) {
							JSONArray jsonArray = (JSONArray) result
									.get("list");
							initSubListData(jsonArray);
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// A failed load-more gives its page back, so the next tap asks for the same page.
			if (begin > 0) {
				begin--;
				loadMore.setText("加载更多");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A button the last page disabled stays so.
		if (!"已显示全部".equals(loadMore.getText().toString())) {
			loadMore.setText("加载更多");
			loadMore.setEnabled(true);
		}
	}
}
