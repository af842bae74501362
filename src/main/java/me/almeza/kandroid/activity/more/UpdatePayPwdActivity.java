/*
 * Sends a change of transaction password for the logged-in user. onCreate binds the old, new and
 * confirm fields, reads userId and token from the login user and wires the buttons. Submit stops
 * at the first failing check with a toast; otherwise it posts oldPayPwd and payPwd through
 * UpdatePayPwdTask. A reply with state "1" closes the screen, and another state shows the server's
 * error text.
 */
package me.almeza.kandroid.activity.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the six-character transaction password: the old one, the new one and its confirmation.
 * Opened from SafeActivity, which is reached only once a pay password is set.
 */
public class UpdatePayPwdActivity extends KBaseActivity {

	View backL;
	EditText editTextOldPayPwd;
	EditText editTextPayPwd;
	EditText editTextConfirmPayPwd;
	Button submitBtn;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_pwd);
		backL = findViewById(R.id.backL);
		editTextOldPayPwd = (EditText) findViewById(R.id.old_pay_pwd_editText);
		editTextPayPwd = (EditText) findViewById(R.id.pay_pwd_editText);
		editTextConfirmPayPwd = (EditText) findViewById(R.id.confirm_pay_pwd_editText);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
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
				// Values are not trimmed, so spaces count toward the six characters and must match
				// in the confirmation.
				String oldPayPwd = editTextOldPayPwd.getText().toString();
				String payPwd = editTextPayPwd.getText().toString();
				String confirmPayPwd = editTextConfirmPayPwd.getText().toString();
				// The new-password checks are those of SetPayPwdActivity: length 6, then the
				// confirmation must match exactly.
				if ("".equals(oldPayPwd)) {
					Toast.makeText(context, "请填写原交易密码!", Toast.LENGTH_SHORT).show();
				} else if (payPwd.length() != 6) {
					Toast.makeText(context, "请填写6位数字作为交易密码!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(confirmPayPwd)) {
					Toast.makeText(context, "请填写确认交易密码!", Toast.LENGTH_SHORT).show();
				} else if (!payPwd.equals(confirmPayPwd)) {
					Toast.makeText(context, "确认密码与交易密码不一致!", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", HttpUrlUtils.UPDATE_PAY_PASS);
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("oldPayPwd", oldPayPwd);
					// The confirmation is not sent; only payPwd goes out as the new password.
					paramMap.put("payPwd", payPwd);
					dialogLoading.show();
					new UpdatePayPwdTask().execute(paramMap);
				}
			}
		});
	}

	class UpdatePayPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return HttpRequestUtil.postHandle(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden first, so every outcome, including a null reply or a JSONException, closes
			// the dialog.
			dialogLoading.hide();
			// A null reply is reported as a network failure and the screen stays open for a retry.
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Only state "1" closes the screen; another state shows the server's "error" text,
				// and a reply without "state" shows nothing.
				if ("1".equals(jsonObject.getString("state"))) {
					Toast.makeText(context, "交易密码修改成功!", Toast.LENGTH_SHORT).show();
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
