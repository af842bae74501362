/*
 * Runs the account registration screen: the user enters a phone number, requests an SMS code,
 * types the code and a password twice, optionally gives a referrer, and submits. The send-code
 * click checks the phone number and hands a parameter map to SendVerifyCodeTask. The register
 * click runs a chain of checks, shows a loading dialog, disables the button and hands a map to
 * UserRegTask. Both tasks post their map off the UI thread through `HttpRequestUtil.postHandle`
 * and read the JSON reply on the UI thread, where a `state` of "1" means success. Views must be
 * bound in `onCreate` before `viewOnClick` wires the listeners.
 */
package me.almeza.kandroid.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.api.utils.MD5Util;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegActivity extends AppCompatActivity {
	
	/**
	 * Application context used for toasts and intents; it is assigned in `onCreate`, so it is null
	 * before that runs.
	 */
	public Context context;  

	@Bind(R.id.tv_send_code) TextView tvSendCode;  //发送验证码
	@Bind(R.id.et_verify_code) EditText etVerifyCode;  //验证码输入框
	
	@Bind(R.id.et_user_id) EditText etUserId;   //用户手机号输入框
	@Bind(R.id.et_user_pwd) EditText etUserPwd;  //用户登录密码输入框
	@Bind(R.id.re_et_user_pwd) EditText reEtUserPwd;  //确认登录密码输入框
	@Bind(R.id.re_et_user_recommended) EditText reEtUserRecommended;  //用户推荐人手机号号输入框
	
	@Bind(R.id.reg_btn) Button regBtn;  //注册按钮
	
	@Bind(R.id.back_icon) View backL;
	@Bind(R.id.regi_recom) View regiRecom;
	
	/**
	 * Created only after a successful send-code reply, so it stays null until then; `onDestroy`
	 * checks for that.
	 */
	private TimerCount timer;
	
	@Bind(R.id.cb_agreement) CheckBox cbAgreement;
	
	@Bind(R.id.tv_agreement) TextView tvAgreement;
	
	/**
	 * Shown when registration is submitted and hidden in `UserRegTask.onPostExecute`.
	 */
	private HkDialogLoading  dialogLoading;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp=getSharedPreferences("GJB", Context.MODE_PRIVATE); 
		setContentView(R.layout.activity_user_reg);
		
		context = getApplicationContext();
		
		// Must follow `setContentView`, because the binder looks views up in the layout that call
		// inflates; every bound field used below depends on it.
		ButterKnife.bind(this);
		Intent intent = super.getIntent();
		
		// A non-empty "recommended" extra prefills the referrer field and makes it invisible while
		// still taking up its space; its text is still sent with the registration request. Without
		// the extra, the `regiRecom` row is made visible instead.
		if(intent.getStringExtra("recommended")!=null&&!intent.getStringExtra("recommended").equals("")){
			 reEtUserRecommended.setText(intent.getStringExtra("recommended"));
			 reEtUserRecommended.setVisibility(View.INVISIBLE); 
		}else{
			
			 regiRecom.setVisibility(View.VISIBLE);
		
		}
		dialogLoading = new HkDialogLoading(UserRegActivity.this);
		
		// Starts ticked, so the agreement check in the register handler passes unless the user
		// unticks it.
		cbAgreement.setChecked(true);
		
		// Runs last because the listeners use the bound views and `dialogLoading`.
		viewOnClick();
		
	}
	
	private void viewOnClick() {
		
		tvSendCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userName = etUserId.getText().toString().trim();
				if(userName!=null&&!"".equals(userName)){
					// Both an 11-character length and `isMobileNO` must hold; for example, a
					// 10-digit entry gets the wrong-format toast and no request is sent.
					if(userName.length() == 11 && InputCheckUtil.isMobileNO(userName)){
						Map<String, String> paramMap = new HashMap<String, String>();
						
						paramMap.put("method", "/appLoginController.do?sendVerifyCode");
						
						paramMap.put("userId", userName);
						paramMap.put("type", "1");
						// `appSecret` is the MD5 of the phone number concatenated with a fixed
						// suffix, so it differs for each number.
						paramMap.put("appSecret", MD5Util.string2MD5(userName+"YOUR_APP_SALT"));
						// A fresh task is built for each click because an AsyncTask instance can
						// be executed only once.
						UserRegActivity.SendVerifyCodeTask sendVerifyCodeTask = new UserRegActivity.SendVerifyCodeTask();
						sendVerifyCodeTask.execute(paramMap);
					}else{
						Toast.makeText(context,"请输入正确格式的手机号码!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context,"请输入手机号码!", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		
		
		regBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The nested checks run in order: phone, code, password present, password length 6
				// to 16, confirmation present, confirmation matches, agreement ticked. Only the
				// first failing check shows its toast. Values are trimmed first, so " abc123 "
				// counts as 6 characters.
				String verifyCode = etVerifyCode.getText().toString().trim();
				String userName = etUserId.getText().toString().trim();
				String userPwd = etUserPwd.getText().toString().trim();
				String rePwd = reEtUserPwd.getText().toString().trim();
				
				if(userName!=null&&!"".equals(userName)){
					
					if(verifyCode!=null&&!"".equals(verifyCode)){
						
						if(userPwd!=null&&!"".equals(userPwd)){
							
							if(userPwd.length()>=6&&userPwd.length()<=16){
								
								if(rePwd!=null&&!"".equals(rePwd)){
									
									if(!rePwd.equals(userPwd)){
										
										Toast.makeText(context,"确认密码不一致!", Toast.LENGTH_SHORT).show();
										
									}else{
										
										if(!cbAgreement.isChecked()){
											
											Toast.makeText(context,"请同意购金宝服务协议!", Toast.LENGTH_SHORT).show();
											
										}else{
											// Both of these are undone as the first steps of
											// `UserRegTask.onPostExecute`, before anything there
											// can throw, so every outcome restores the button.
											dialogLoading.show();
											regBtn.setEnabled(false);
											String token="_"+HttpRequestUtil.getDeviceId(getApplicationContext());
											
											Map<String, String> paramMap = new HashMap<String, String>();
											paramMap.put("method", "/appLoginController.do?reg");
											paramMap.put("userId", userName);
											paramMap.put("password", userPwd);
											paramMap.put("verifyCode", verifyCode);
											paramMap.put("appSecret", MD5Util.string2MD5(userName+"YOUR_APP_SALT"));
											// This is an empty string when no referrer was entered
											// or prefilled.
											paramMap.put("recommended", reEtUserRecommended.getText().toString().trim());
											paramMap.put("dataType", "4");
											paramMap.put("token",token);
											UserRegActivity.UserRegTask userRegTask = new UserRegActivity.UserRegTask();
											userRegTask.execute(paramMap);		
										}
										
									}
								}else{
									
									Toast.makeText(context,"请输入确认密码!", Toast.LENGTH_SHORT).show();
									
								}
							}else{
								
                                Toast.makeText(context,"请输入6至16位的登录密码!", Toast.LENGTH_SHORT).show();
								
							}
						}else{
							
                            Toast.makeText(context,"请输入登录密码!", Toast.LENGTH_SHORT).show();
							
						}
						
					}else{
						
						Toast.makeText(context,"请输入短信验证码!", Toast.LENGTH_SHORT).show();
						
					}
				}else{
					
					Toast.makeText(context,"请输入手机号码!", Toast.LENGTH_SHORT).show();
					
				}
				
				
			}
		});
		
		
		backL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the agreement page in a web view screen, passing its title and URL as
				// extras.
				Intent intent = new Intent(context,WebViewPageUtilActivity.class);
				intent.putExtra("title", "服务协议");
				intent.putExtra("url", HttpUrlUtils.GET_GOLD_AGREEMENT);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// The send-code countdown ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Uses the application context, the same context the `context` field holds.
	 */
	private void toastResult(String result) {
		Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * `doInBackground` posts the map on a worker thread, and `onPostExecute` handles the reply on
	 * the UI thread.
	 */
	class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if(jsonObject != null){
					// A missing `state` key makes `get` throw a JSONException, which lands in the
					// catch with the network toast. A missing `error` key on a non-success reply
					// does the same.
					if(jsonObject.get("state")!=null && "1".equals(jsonObject.getString("state"))){
						    Toast.makeText(context,"验证码已发送到您的手机，请查收",Toast.LENGTH_SHORT).show();
						    // Runs 120 one-second ticks (120000 ms total, 1000 ms interval)
						    // against `tvSendCode`, and the text is greyed to rgb(204, 204, 204).
						    timer = new TimerCount(120000L, 1000L,tvSendCode);
							timer.start();
							tvSendCode.setTextColor(Color.rgb(204, 204, 204));
					}else{
						Toast.makeText(context,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
					}
				}else{
					// A null result from `postHandle` is reported as a network problem.
					Toast.makeText(context,"网络不给力!",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context,"网络不给力!",Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected JSONObject doInBackground(Map<String,String>... params) {
			// Only the first map is read; both click handlers pass exactly one.
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}


	}
	
	class UserRegTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				dialogLoading.hide();
				regBtn.setEnabled(true);
				if(jsonObject != null){
					if(jsonObject.get("state")!=null && "1".equals(jsonObject.getString("state"))){
						
						toastResult("恭喜您注册成功!");
						// On success, the login screen is opened and `finish` removes the
						// registration screen from the back stack.
						Intent intent = new Intent(context,UserLoginActivity.class);
						startActivity(intent);
						finish();
						
						
					}else{
						toastResult(jsonObject.getString("error"));
					}
				}else{
					// A null reply and an unparseable reply both show the same generic failure
					// toast.
					Toast.makeText(context,"注册失败!",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context,"注册失败!",Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected JSONObject doInBackground(Map<String,String>... params) {
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
