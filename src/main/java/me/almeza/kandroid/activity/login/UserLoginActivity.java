/*
 * Logs a user in with a phone number and password, then sends them on according to the extras of
 * the intent that opened this screen. A click validates the form and starts UserLoginTask. Its
 * onPostExecute saves the returned userId and token to preferences and to fields, then finishes,
 * returns to Main or starts BigOwnerTask. BigOwnerTask reads those fields, so it runs only after a
 * successful login. Its success result goes to bigOwneoperate, which always finishes the activity.
 */
package me.almeza.kandroid.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.main.MarketingCampaignActivity;
import me.almeza.kandroid.activity.more.BigOwnerActivity;
import me.almeza.kandroid.activity.more.ForgetPwdActivityActivity;
import me.almeza.kandroid.api.utils.MD5Util;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

//用户登录页面
public class UserLoginActivity extends AppCompatActivity {

	@Bind(R.id.back_icon)
	View backL;
	@Bind(R.id.et_user_id)
	EditText etUserId;
	@Bind(R.id.et_user_pwd)
	EditText etUserPwd;
	@Bind(R.id.login_btn)
	Button loginBtn;
	@Bind(R.id.tv_to_reg)
	TextView tvToReg;
	@Bind(R.id.tv_to_fotget)
	TextView tvToFotget;
	/**
	 * Kept from onCreate; the extras "bigOwner" and "loginedFinish" choose where a successful
	 * login leads.
	 */
	Intent superIntent = null;
	private SharedPreferences sp;

	private HkDialogLoading dialogLoading;
	String userId = "";
	String token = "";
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Private preferences file where a successful login stores token and userId.
		sp = getSharedPreferences("GJB", MODE_PRIVATE);
		setContentView(R.layout.activity_user_login);
		superIntent = super.getIntent();
		context = getApplicationContext();

		ButterKnife.bind(this);

		dialogLoading = new HkDialogLoading(this);
		viewOnClick();

	}

	private void viewOnClick() {
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so input of spaces only counts as empty.
				String userName = etUserId.getText().toString().trim();
				String userPwd = etUserPwd.getText().toString().trim();
				if (userName != null && !"".equals(userName)) {
					// Only the length is checked: exactly 11 characters after trimming.
					if (userName.length() != 11) {
						Toast.makeText(context, "请输入正确的手机号码!",
								Toast.LENGTH_SHORT).show();
					} else {
						if (userPwd != null && !"".equals(userPwd)) {
							dialogLoading.show();
							String appid = HttpRequestUtil
									.getDeviceId(getApplicationContext());// appid使用设备ID
							// The device id, prefixed with an underscore, is sent as the token for
							// this request.
							appid = "_" + appid;
							Map<String, String> map = new HashMap<String, String>();
							map.put("method", "/appLoginController.do?login");
							map.put("userId", userName);
							map.put("password", userPwd);
							// The secret is the MD5 of the phone number joined with a fixed
							// suffix, so it differs per user.
							map.put("appSecret", MD5Util.string2MD5(userName
									+ "YOUR_APP_SECRET_SALT"));
							map.put("token", appid);

							UserLoginTask task = new UserLoginTask();
							task.execute(map);
						} else {

							Toast.makeText(context, "请输入登录密码!",
									Toast.LENGTH_SHORT).show();

						}
					}
				} else {
					Toast.makeText(context, "请输入登录账号!",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserLoginActivity.this.finish();
			}
		});
		tvToReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserRegActivity.class);
				startActivity(intent);
			}
		});
		tvToFotget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ForgetPwdActivityActivity.class);
				startActivity(intent);
			}
		});
	}

	private void toastResult(String string) {
		Toast.makeText(this.getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

	class UserLoginTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramsMap = params[0];
			return HttpRequestUtil.postHandle(paramsMap);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {
				dialogLoading.hide();
				loginBtn.setEnabled(true);
				if (result != null) {
					if (result.get("state") != null
							&& "1".equals(result.getString("state"))) {
						// These fields feed BigOwnerTask, which sends them with its own request.
						userId = result.getString("userId");
						token = result.getString("token");
						SharedPreferences.Editor et = sp.edit();
						et.putString("token", result.getString("token"));
						et.putString("userId", result.getString("userId"));
						// commit writes synchronously, so the stored values are in place before
						// any navigation below.
						et.commit();
						toastResult("恭喜您登录成功!");
						
						// Checked in order: "bigOwner" wins over "loginedFinish". When neither
						// applies and Main.Maininstance is null, the activity stays open after the
						// toast.
						if (superIntent.getStringExtra("bigOwner") != null) {
							BigOwnerTask bigTask = new BigOwnerTask();
							bigTask.execute();
						} else if (superIntent.getStringExtra("loginedFinish") != null
								&& superIntent.getStringExtra("loginedFinish")
										.equals("true")) {
							finish();
						} else if (null != Main.Maininstance) {
							Intent intentToMine = new Intent(
									UserLoginActivity.this, Main.class);
							intentToMine
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Main receives "1" as fragIndex, and CLEAR_TOP closes any activities
							// above an existing Main in the task.
							intentToMine.putExtra("fragIndex", "1");
							startActivity(intentToMine);

							if (null != Main.mineFrag
									&& Main.mineFrag.isAdded()) {
								Main.mineFrag.runAllTask();
							}

							UserLoginActivity.this.finish();
						}
					} else {
						// A failure response without "error" throws here and ends in the generic
						// failure toast below.
						toastResult(result.getString("error"));
					}
				} else {
					Toast.makeText(context, "登录失败!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "登录失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	class BigOwnerTask extends
			AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonStr) {
			super.onPostExecute(jsonStr);
			// On a null result or a failed state, at most an error toast appears and the activity
			// is not finished; a JSONException is dropped silently.
			dialogLoading.hide();
			try {
				if (jsonStr != null) {
					if (jsonStr.get("state") != null
							&& "1".equals(jsonStr.getString("state"))) {

						bigOwneoperate(jsonStr.getString("authStatus"));
					} else {
						if (jsonStr.get("error") != null) {
							Toast.makeText(UserLoginActivity.this,
									jsonStr.getString("error"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {

			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> all = new HashMap<String, String>();
			all.put("method", "/appGoldCoinController.do?clickBigOwnerUrl");
			all.put("userId", userId);
			all.put("token", token);
			return HttpRequestUtil.postHandle(all);
		}

	}

	protected void bigOwneoperate(String flagStr) {
		// Any authStatus other than "isBigOwn" just closes this screen. The big-owner case first
		// closes the marketing screen if one is held, then opens BigOwnerActivity.
		if ("isBigOwn".equals(flagStr)) {
			if (MarketingCampaignActivity.marketingCampaignActivity != null) {
				MarketingCampaignActivity.marketingCampaignActivity.finish();
			}
			Intent intent = new Intent(this, BigOwnerActivity.class);
			startActivity(intent);
		}
		finish();

	}
}
