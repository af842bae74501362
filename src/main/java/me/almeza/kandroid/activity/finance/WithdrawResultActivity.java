/*
 * Shows the outcome of a withdrawal. The amount comes from the intent extras; the current wallet
 * balance is loaded in the background by ViewTask. The amount is shown only when operateResult is
 * "Y", and the balance only when the balance request returns state "1". The button leads back to
 * Main on its mine tab.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawResultActivity extends KBaseActivity {
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.withdraw_amount)
	TextView withdrawAmount;
	@Bind(R.id.bank_book_balamce)
	TextView bankBookBalamce;
	@Bind(R.id.pro_buybtn)
	Button proBuybtn;
	private String token;
	private String userId;
	private String amount;
	private String amountTotal;
	private String operateResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_succ);
		Intent intentSuper = super.getIntent();
		// All three extras may be absent; getStringExtra then gives null, and initView ignores
		// anything but "Y".
		operateResult = intentSuper.getStringExtra("operateResult");
		amount = intentSuper.getStringExtra("amount");
		amountTotal = intentSuper.getStringExtra("amountTotal");
		

		ButterKnife.bind(this);
		
		// initView runs before the login fields are read because it only uses the intent extras.
		initView(operateResult, amount, amountTotal);
		
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		
		 viewOnClick();
		 new ViewTask().execute();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		proBuybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing Main, and
				// fragIndex "3" tells Main which tab to show.
				Intent intentToMine = new Intent(WithdrawResultActivity.this,Main.class);
		    	intentToMine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	intentToMine.putExtra("fragIndex", "3");
		    	startActivity(intentToMine);
				// Refreshes the mine fragment's data only when it is already attached; otherwise
				// it has nothing to refresh yet.
				if(Main.mineFrag.isAdded()){
					Main.mineFrag.runAllTask();
				}
		    	finish();
			}
		});
	}

	private void initView(String operateResult, String amount, String amountTotal) {
		if ("Y".equals(operateResult)) {
			withdrawAmount.setText(amount + "元");
		}
	}
	
	class ViewTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appBankbookController.do?getZZBankbookBalanceAndProfit");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				// A null reply, a failed state or a missing balance leaves the balance text as it
				// was in the layout.
				if (jsonObject != null && jsonObject.get("state") != null
						&& "1".equals(jsonObject.getString("state"))) {
					String bankbookBalance = jsonObject.getString("bankbookBalanceMoney");
					bankBookBalamce.setText("目前我的钱包金额" + bankbookBalance + "元");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
