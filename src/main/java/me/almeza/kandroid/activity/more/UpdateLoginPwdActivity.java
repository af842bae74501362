/*
 * Sends a change of login password for the logged-in user. onCreate binds the three fields, reads
 * userId and token, and wires the buttons. Submit checks the fields in a fixed order and shows the
 * first failing rule as a toast. Only when all checks pass does it post oldPassword and password
 * through UpdateLoginPwdTask. State "1" in the reply closes the screen; another state shows the
 * server's error text and leaves the fields as typed.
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
 * Changes the login password of the logged-in user: the old one, the new one (6 to 16
 * characters, as ResetLoginPwdActivity asks) and its confirmation. Opened from SafeActivity.
 */
public class UpdateLoginPwdActivity extends KBaseActivity {

	View backL;
	EditText editTextOldPassword;
	EditText editTextNewPassword;
	EditText editTextConfirmPassword;
	Button submitBtn;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_pwd);
		backL = findViewById(R.id.backL);
		editTextOldPassword = (EditText) findViewById(R.id.old_pwd_editText);
		editTextNewPassword = (EditText) findViewById(R.id.new_pwd_editText);
		editTextConfirmPassword = (EditText) findViewById(R.id.confirm_pwd_editText);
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
				// Back discards the typed passwords without sending anything.
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passwords are not trimmed, so leading or trailing spaces count toward the length
				// and must match in the confirmation.
				String oldPassword = editTextOldPassword.getText().toString();
				String newPassword = editTextNewPassword.getText().toString();
				String confirmPassword = editTextConfirmPassword.getText().toString();
				// Only emptiness is checked for the old password; whether it is right is left to
				// the server.
				if ("".equals(oldPassword)) {
					Toast.makeText(context, "请填写原登录密码!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(newPassword)) {
					Toast.makeText(context, "请填写新密码!", Toast.LENGTH_SHORT).show();
				} else if (newPassword.length() < 6 || newPassword.length() > 16) {
					Toast.makeText(context, "请填写6位以上，16位以下的新密码!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(confirmPassword)) {
					Toast.makeText(context, "请填写确认密码!", Toast.LENGTH_SHORT).show();
				} else if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(context, "确认密码与密码不一致!", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", HttpUrlUtils.UPDATE_LOGIN_PASS);
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("oldPassword", oldPassword);
					paramMap.put("password", newPassword);
					dialogLoading.show();
					new UpdateLoginPwdTask().execute(paramMap);
				}
			}
		});
	}

	class UpdateLoginPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return HttpRequestUtil.postHandle(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden before any branch, so a null reply, a failure state or a JSONException all
			// close the dialog.
			dialogLoading.hide();
			// A null reply is reported as a network failure and the screen stays open so the user
			// can retry.
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Only state "1" closes the screen; otherwise the server's "error" text is shown
				// and the fields are kept.
				if ("1".equals(jsonObject.getString("state"))) {
					Toast.makeText(context, "登录密码修改成功!", Toast.LENGTH_SHORT).show();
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
