/*
 * Sells demand gold by the gram. onCreate shows the loading dialog and starts ViewTask, whose
 * reply sets currentBalance and shows the balance and the price. A submit tap reads the grams into
 * amountk, checks them against currentBalance and opens PasswordDialog. When the password input
 * finishes, the listener builds the sale request from amountk and the password and runs SellTask,
 * which closes the screen on success. amountk is shared by the submit check and that request.
 */
package me.almeza.kandroid.activity.finance;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sells demand (活期) gold. On open it loads the demand balance and the selling price. Submit
 * checks the grams against the balance, then the pay password dialog; finishing the password
 * posts the sale. Opened from Mine and MyCurrentActivity.
 */
public class SellGoldActivity extends KBaseActivity {

	View backL;
	TextView tvCurrentBalance;
	TextView tvGoldPrice;
	EditText etSellAmountk;
	Button submitBtn;

	private HkDialogLoading dialogLoading;
	private PasswordDialog passwordDialog;
	private String userId;
	private String token;
	/**
	 * Demand grams from the page request; null until it succeeds, and no sale is sent before.
	 */
	private String currentBalance;
	/**
	 * Set from the input on every submit tap, before the checks. The password listener sends
	 * whatever it holds, which is the value that last passed the checks and opened the dialog.
	 */
	private String amountk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_gold);
		backL = findViewById(R.id.backL);
		tvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
		tvGoldPrice = (TextView) findViewById(R.id.tv_gold_price);
		etSellAmountk = (EditText) findViewById(R.id.et_sell_amountk);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		// Hidden in ViewTask.onPostExecute.
		dialogLoading.show();
		new ViewTask().execute();

		passwordDialog = new PasswordDialog(this);
		// Opens the soft keyboard as soon as the dialog shows, so the password can be typed at
		// once.
		passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
		passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				// The password dialog closes and the loading dialog opens before the request.
				// SellTask.onPostExecute hides the loading dialog.
				passwordDialog.hide();
				dialogLoading.show();
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", HttpUrlUtils.DO_SELL_CURRENT);
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("amountk", amountk);
				paramMap.put("pay_pwd", password);
				// The map goes through execute, so doInBackground reads it as params[0].
				new SellTask().execute(paramMap);
			}
		});
		viewOnClick();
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
				// Trimmed so that an input like " 1.5 " is checked and sent as "1.5".
				amountk = etSellAmountk.getText().toString().trim();
				// Checks run in order: balance loaded, empty, format, positive, within balance.
				if (currentBalance == null) {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				} else if ("".equals(amountk)) {
					Toast.makeText(context, "请填写卖出克重!", Toast.LENGTH_SHORT).show();
				} else if (!InputCheckUtil.isAmountK(amountk) || new BigDecimal(amountk).signum() <= 0) {
					Toast.makeText(context, "请填写正确的克重!", Toast.LENGTH_SHORT).show();
				} else if (new BigDecimal(amountk).compareTo(new BigDecimal(currentBalance)) > 0) {
					Toast.makeText(context, "您的活期金余额不足!", Toast.LENGTH_SHORT).show();
				} else {
					// Clears the digits of any earlier attempt so the new input starts empty.
					passwordDialog.mPetPwd.setText("");
					passwordDialog.show();
				}
			}
		});
	}

	/**
	 * Loads the sell page: "currentBalance" (grams) and "goldprice" (元/克).
	 */
	class ViewTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.TO_SELL_CURRENT);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden before the null check, so the dialog closes on a network failure too.
			dialogLoading.hide();
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					// Stored only on state "1". After a failure currentBalance stays null, and
					// every submit stops at the first check.
					currentBalance = jsonObject.getString("currentBalance");
					tvCurrentBalance.setText(currentBalance + "克");
					tvGoldPrice.setText(jsonObject.getString("goldprice") + "元/克");
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Posts the sale. Success closes the screen; a failure keeps it open for another try.
	 */
	class SellTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return HttpRequestUtil.postHandle(params[0]);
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
					Toast.makeText(context, "卖出成功!", Toast.LENGTH_SHORT).show();
					// On failure the screen stays open with the typed grams kept, so the user can
					// submit again and enter the password anew.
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
