/*
 * Moves a chosen number of grams from the user's demand balance into one fixed-term product.
 * onCreate reads the product's id and name from the "regularProduct" JSON extra and starts
 * BalanceTask. Its result fills currentBalance. The submit button refuses to post anything until
 * that balance is set, then checks the typed grams against it and sends TransferTask. A reply with
 * state "1" closes the screen.
 */
package me.almeza.kandroid.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves demand (活期) grams into the fixed-term product that ProRegularActivity passes as
 * "regularProduct". Shows the demand balance and checks the grams against it before posting.
 */
public class CurrentToRegularActivity extends KBaseActivity {

	View backL;
	TextView proName;
	TextView tvCurrentBalance;
	EditText etAmountk;
	Button submitBtn;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	/**
	 * Stays "" when the "regularProduct" extra cannot be parsed, and is then posted as that empty
	 * value.
	 */
	private String proId = "";
	/**
	 * Demand grams as the server sent them; null until loaded, and nothing is posted before.
	 */
	private String currentBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_to_regular);
		backL = findViewById(R.id.backL);
		proName = (TextView) findViewById(R.id.pro_name);
		tvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
		etAmountk = (EditText) findViewById(R.id.et_amountk);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		try {
			// The extra must be a JSON object with "id" and "proName". A JSONException skips both
			// assignments, so the name keeps whatever text the layout gives it.
			JSONObject productJson = new JSONObject(super.getIntent().getStringExtra("regularProduct"));
			proId = productJson.getString("id");
			proName.setText(productJson.getString("proName"));
		} catch (JSONException e) {
			e.getStackTrace();
		}
		viewOnClick();

		// The dialog is shown before the task starts because BalanceTask.onPostExecute hides it
		// whatever the result.
		dialogLoading.show();
		new BalanceTask().execute();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amountk = etAmountk.getText().toString().trim();
				// The checks run in order: balance loaded, field not blank, format and sign, then
				// balance. Only the first failing check shows its message.
				if (currentBalance == null) {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				} else if ("".equals(amountk)) {
					Toast.makeText(context, "请填写转入克重!", Toast.LENGTH_SHORT).show();
				} else if (!InputCheckUtil.isAmountK(amountk) || new BigDecimal(amountk).signum() <= 0) {
					Toast.makeText(context, "请填写正确的克重!", Toast.LENGTH_SHORT).show();
				} else if (new BigDecimal(amountk).compareTo(new BigDecimal(currentBalance)) > 0) {
					Toast.makeText(context, "您的活期金余额不足!", Toast.LENGTH_SHORT).show();
				} else {
					// postHandle turns "method" into the request path and sends the other four
					// entries as the form body.
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", HttpUrlUtils.DO_CURRENT_TO_REGULAR);
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("proId", proId);
					paramMap.put("amountk", amountk);
					dialogLoading.show();
					new TransferTask().execute(paramMap);
				}
			}
		});
	}

	/**
	 * Loads the demand balance, shown as "0.####" grams.
	 */
	class BalanceTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpRequestUtil.getCurrentBalance(userId, token);
		}

		@Override
		protected void onPostExecute(String balance) {
			dialogLoading.hide();
			// getCurrentBalance gives null both for no reply and for a state other than "1".
			// currentBalance then stays null, so submit keeps showing the network message.
			if (balance == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			currentBalance = balance;
			// "0.####" keeps at most four decimals and drops trailing zeros. For example "2" shows
			// as "2克" and "1.23450" shows as "1.2345克".
			tvCurrentBalance.setText(new DecimalFormat("0.####").format(new Double(balance)) + "克");
		}
	}

	/**
	 * Posts the transfer. Success closes the screen; a failure keeps it open.
	 */
	class TransferTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return HttpRequestUtil.postHandle(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			dialogLoading.hide();
			// postHandle returns null for no network, a non-2xx reply or a body that is not JSON.
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Any state other than "1" shows the server's "error" text and leaves the form
				// filled in for another try.
				if ("1".equals(jsonObject.getString("state"))) {
					Toast.makeText(context, "转入成功!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}
}
