/*
 * Fetches all gold stores in one request and adds one row per store to a plain LinearLayout, with
 * no paging. StoreListTask posts the request, and on state "1" its reply goes to initStoreList.
 * Each row's two buttons start the pick-up or deposit screen with that store's JSON.
 */
package me.almeza.kandroid.activity.store;

import android.content.Intent;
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
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the gold stores. Its callers pass nothing, so each store row offers both store pick-up
 * (StoreExtractGoldActivity) and deposit (DepositGoldActivity); either is started with that
 * store's JSON as "goldStore".
 */
public class GoldStoreListActivity extends KBaseActivity {

	View backL;
	/**
	 * A LinearLayout, so rows are child views added directly, not adapter items.
	 */
	LinearLayout goldStoreListViewId;
	View bankBookBlankIcon;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_store_list);
		backL = findViewById(R.id.backL);
		goldStoreListViewId = (LinearLayout) findViewById(R.id.gold_store_listViewId);
		bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		// Shown before the task starts and hidden first thing in onPostExecute, whatever the
		// reply.
		dialogLoading.show();
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new StoreListTask().execute();
	}

	class StoreListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_STORE_LIST);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			dialogLoading.hide();
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					// initStoreList throws JSONException to this catch. Rows added before a
					// malformed store stay on screen, and no message is shown.
					initStoreList(jsonObject.getJSONArray("storeList"));
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Adds one row per store: name, city + district + address (no separator, as
	 * StoreExtractGoldActivity shows it), and the two actions.
	 */
	private void initStoreList(JSONArray storeList) throws JSONException {
		for (int i = 0; i < storeList.length(); i++) {
			JSONObject store = storeList.getJSONObject(i);
			// Captured per iteration as a final local, so each row's buttons send their own store.
			// The second row's buttons, for example, pass the second store's JSON.
			final String goldStore = store.toString();
			View vi = View.inflate(this, R.layout.gold_store_list_item, null);
			((TextView) vi.findViewById(R.id.txt01)).setText(store.getString("gsName"));
			((TextView) vi.findViewById(R.id.txt02)).setText(store.getString("city")
					+ store.getString("district") + store.getString("address"));
			vi.findViewById(R.id.store_extract_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StoreExtractGoldActivity.class);
					intent.putExtra("goldStore", goldStore);
					startActivity(intent);
				}
			});
			vi.findViewById(R.id.store_deposit_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DepositGoldActivity.class);
					intent.putExtra("goldStore", goldStore);
					startActivity(intent);
				}
			});
			goldStoreListViewId.addView(vi);
		}
		// Checked after the loop, so the blank icon appears only when no row was added and the
		// layout holds no other child.
		if (goldStoreListViewId.getChildCount() == 0) {
			bankBookBlankIcon.setVisibility(View.VISIBLE);
		}
	}
}
