/*
 * Collects a recharge amount and requests a card-binding payment. A button click checks that the
 * amount is not empty, shows the loading dialog and runs PayBandingTask with the request
 * parameters. On state "1" the task opens OrderPayActivity with the returned payurl and closes
 * this screen; otherwise it shows an error toast. doBackL asks for confirmation before closing.
 */
package me.almeza.kandroid.activity.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.order.OrderPayActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YeePayBandingActivity extends KBaseActivity {
	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.recharge_amount)
	EditText etRechargeAmount;
	@Bind(R.id.pro_btn)
	Button proBtn;
	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yee_pay_banding); // 应用的最外层：实现Activity界面
		ButterKnife.bind(this);
		dialogLoading = new HkDialogLoading(YeePayBandingActivity.this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		viewOnClick();

	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		proBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount is sent exactly as typed. The only check made here is that it is not
				// empty.
				String rechargeAmount = etRechargeAmount.getText().toString();

				if (TextUtils.isEmpty(rechargeAmount)) {
					Toast.makeText(context, "充值金额为空!", Toast.LENGTH_SHORT).show();
					return;
				}

				// Shown before the request. onPostExecute hides it whatever the reply.
				dialogLoading.show();
				// userId and token were read in onCreate, so this click depends on onCreate having
				// run.
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/yeepayAppBandingReceive.do?doBandingPay");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("amount", rechargeAmount);

				PayBandingTask payBandingTask = new PayBandingTask();
				payBandingTask.execute(paramMap);
			}
		});
	}

	/**
	 * Receives the parameter map as its first argument and posts it on a background thread;
	 * onPostExecute runs on the UI thread.
	 */
	class PayBandingTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();
			try {
				if (jsonObject != null) {
					// payurl must be present whenever the state is "1". If it is missing,
					// getString throws, and the catch below shows the network toast.
					if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) { // 充值请求成功
						Intent intent = new Intent(YeePayBandingActivity.this, OrderPayActivity.class);
						intent.putExtra("url", jsonObject.getString("payurl"));
						startActivity(intent);
						finish();
					} else {
						// Any state other than "1", including a missing one, ends here without
						// leaving the screen.
						Toast.makeText(context, "实名认证信息提交失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				// A JSON error in the reply gets the same toast as having no reply at all.
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map is used; execute always passes exactly one.
			Map<String, String> map = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(map);
			return jsonObject;
		}

	}
	
	/**
	 * Asks the user to confirm leaving a card binding half done. "No" just closes the dialog;
	 * "Yes" finishes the activity.
	 */
	public void doBackL(View view) {
		AlertDialog alert = new AlertDialog.Builder(YeePayBandingActivity.this)
				.create();
		alert.setTitle("提示");
		alert.setMessage("还差一步即可完成绑卡操作，您确定要取消吗？");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						YeePayBandingActivity.this.finish();
					}
				});
		alert.show();
	}

}
