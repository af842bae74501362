/*
 * Shows a fixed-term product and turns an amount in grams plus an optional coupon into an order.
 * onCreate fills the product fields from the passed row, which also sets proId. It puts a lone "no
 * coupon" entry in the spinner, then starts ViewTask for the gold price and CouponTask for the
 * usable coupons, both keyed by proId. couponIds is kept index-aligned with the spinner labels, so
 * the selected position picks the coupon id to send. Buying checks the amount and posts it through
 * OrderTask; on state "1" it opens the payment screen while this one stays underneath.
 */
package me.almeza.kandroid.activity.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a fixed-term (定期) product by grams, optionally with a coupon. ProRegularActivity passes the
 * product row as "regularProduct". The created order and the wallet balance go on to
 * PayRegularActivity as "regularOrder" and "bankbookBalance".
 */
public class BuyRegularActivity extends KBaseActivity {

	View backL;
	TextView proName;
	TextView proProfit;
	TextView proTime;
	TextView tvGoldPrice;
	EditText etBuyAmountk;
	Spinner couponSpinner;
	Button proBuyBtn;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	private String proId = "";
	/**
	 * Coupon ids in spinner order. Entry 0 is "no coupon" and sends "".
	 */
	private String[] couponIds = new String[]{""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_regular);
		backL = findViewById(R.id.backL);
		proName = (TextView) findViewById(R.id.pro_name);
		proProfit = (TextView) findViewById(R.id.pro_profit);
		proTime = (TextView) findViewById(R.id.pro_time);
		tvGoldPrice = (TextView) findViewById(R.id.tv_gold_price);
		etBuyAmountk = (EditText) findViewById(R.id.et_buy_amountk);
		couponSpinner = (Spinner) findViewById(R.id.coupon_spinner);
		proBuyBtn = (Button) findViewById(R.id.pro_buybtn);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		// Must run before the tasks start, since both send proId and it stays "" until this parse
		// sets it.
		initView(super.getIntent().getStringExtra("regularProduct"));
		// Pairs with the initial couponIds of one "" entry, so a buy before the coupon list
		// arrives sends no coupon.
		initCouponSpinner(new String[]{"不使用优惠券"});
		viewOnClick();

		// Only ViewTask hides this dialog; CouponTask runs alongside it without touching the
		// dialog.
		dialogLoading.show();
		new ViewTask().execute();
		new CouponTask().execute();
	}

	/**
	 * Shows the product row: id, proName, proFit and proTime with proTimeunit D, M or Y.
	 */
	private void initView(String regularProduct) {
		try {
			JSONObject productJson = new JSONObject(regularProduct);
			// proId is set before the display keys, so a missing later key still leaves a usable
			// id for the requests.
			proId = productJson.getString("id");
			proName.setText(productJson.getString("proName"));
			proProfit.setText(productJson.getString("proFit") + "%");
			// A unit other than D, M or Y leaves the term text as it was laid out.
			if ("D".equals(productJson.getString("proTimeunit"))) {
				proTime.setText(productJson.getString("proTime") + "天");
			} else if ("M".equals(productJson.getString("proTimeunit"))) {
				proTime.setText(productJson.getString("proTime") + "月");
			} else if ("Y".equals(productJson.getString("proTimeunit"))) {
				proTime.setText(productJson.getString("proTime") + "年");
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
	}

	/**
	 * labels must match couponIds in length and order, since the selected position is used as an
	 * index into that array.
	 */
	private void initCouponSpinner(String[] labels) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);
		couponSpinner.setAdapter(adapter);
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		proBuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that spaces around the number neither fail the check nor get sent.
				String amountk = etBuyAmountk.getText().toString().trim();
				if ("".equals(amountk)) {
					Toast.makeText(context, "请填写购买克重!", Toast.LENGTH_SHORT).show();
				} else if (!InputCheckUtil.isAmountK(amountk) || new BigDecimal(amountk).signum() <= 0) {
					Toast.makeText(context, "请填写正确的克重!", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", HttpUrlUtils.DO_BUY_REGULAR);
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("proId", proId);
					paramMap.put("amountk", amountk);
					// The spinner position indexes couponIds directly: with two coupons loaded,
					// position 0 sends "" and position 2 sends the second coupon's id.
					paramMap.put("couponId", couponIds[couponSpinner.getSelectedItemPosition()]);
					dialogLoading.show();
					new OrderTask().execute(paramMap);
				}
			}
		});
	}

	/**
	 * Loads the buy page of the product: "goldprice" (元/克).
	 */
	class ViewTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.TO_BUY_REGULAR);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("proId", proId);
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hides the dialog opened in onCreate for every outcome, before the price is shown.
			dialogLoading.hide();
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					// The price is for display only; the order request does not send it.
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
	 * Loads the coupons usable for this product into the spinner, after the "no coupon" entry.
	 * Without a reply the spinner keeps only that entry.
	 */
	class CouponTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.QUERY_COUPON_BY_PROID);
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("proType", "R");
			paramMap.put("proId", proId);
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// No reply leaves the spinner with only the "no coupon" entry, and no toast is shown
			// for it.
			if (jsonObject == null) {
				return;
			}
			try {
				if ("1".equals(jsonObject.getString("state"))) {
					JSONArray couponList = jsonObject.getJSONArray("couponList");
					// One extra slot at index 0 holds "no coupon"; e.g. a list of 2 gives arrays
					// of 3, with coupon i landing at i + 1.
					String[] ids = new String[couponList.length() + 1];
					String[] labels = new String[couponList.length() + 1];
					ids[0] = "";
					labels[0] = "不使用优惠券";
					for (int i = 0; i < couponList.length(); i++) {
						JSONObject coupon = couponList.getJSONObject(i);
						ids[i + 1] = coupon.getString("id");
						labels[i + 1] = coupon.getString("couponsAmount") + "元（满" + coupon.getString("minAmount") + "元可用）";
					}
					// couponIds is swapped just before the spinner so both hold the same entries;
					// a JSONException part-way leaves both as they were.
					couponIds = ids;
					initCouponSpinner(labels);
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Creates the order. State "1" opens the payment screen with the order JSON and the balance.
	 */
	class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
					Intent intent = new Intent(context, PayRegularActivity.class);
					// Both values are passed on as strings; the order object goes as its JSON
					// text.
					intent.putExtra("regularOrder", jsonObject.getString("gjbOrderRegularEntity"));
					intent.putExtra("bankbookBalance", jsonObject.getString("bankbookBalanceMoney"));
					// This screen is not finished, so backing out of payment returns here with the
					// amount still filled in.
					startActivity(intent);
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}
}
