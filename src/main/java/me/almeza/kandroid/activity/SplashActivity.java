/*
 * Start-up screen. onCreate reads the stored login, starts two background requests, one for banner
 * images and one for shared parameters, and schedules a jump to Main or GuideActivity after 2000
 * ms depending on isFirstIn in first_pref. Successful responses are cached in the GJB preferences,
 * and the parameters are also copied into UtilParams static fields. mHandler delivers the delayed
 * GO_HOME or GO_GUIDE message, and pressing back drops it and opens Main at once.
 */
package me.almeza.kandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.model.UserToken;
import me.almeza.kandroid.util.AsyncImageLoader;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.UtilParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends KBaseActivity {

	// 延迟两秒
	private static final long SPLASH_DELAY_MILLIS = 2000;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * 用户Id
	 */
	private String userId;
	/**
	 * token
	 */
	private String token;
	/**
	 * 偏好
	 */
	private SharedPreferences sp;
	/**
	 * 用于判断是否是第一次进入程序
	 */
	boolean isFirstIn = false;

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	private AsyncImageLoader asyImg = new AsyncImageLoader();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// This opens the same GJB file as the base class, but into this class's own sp field,
		// which both tasks' onPostExecute write to.
		sp = getSharedPreferences("GJB", Context.MODE_PRIVATE);
		// 获取当前登录用户
		UserToken model = getLoginUser();
		userId = model.getUserId();
		token = model.getToken();
		//获取广告图片
		BannerTask bannerTask = new BannerTask();
		bannerTask.execute();
		//获取并保存公共参数
		PublicDataTask pdataTask = new PublicDataTask();
		pdataTask.execute();

		init();

	}

	@Override
	public void onBackPressed() {
		// Removing every pending message cancels the delayed jump, so Main is not started a second
		// time.
		mHandler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish();
	}

	private void init() {
		// 读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			// 延迟后跳转到主界面
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			// A missing isFirstIn key counts as a first run, so a fresh install is sent to
			// GuideActivity.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, Main.class);
		startActivity(intent);
		// finish removes the splash, so back from the next screen does not return here.
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 保存公众数据
	 * @param Json
	 */
	protected void savePublicData(JSONObject Json) {
		try {
			//电话号
			UtilParams.setPhone(Json.getString("phone"));
			//邮件
			UtilParams.setEmail(Json.getString("email"));
			//微信号
			UtilParams.setWechart(Json.getString("wechart"));
			//首页介绍
			UtilParams.setIndexInvTxt(Json.getString("indexInvTxt"));
			//首页注册信息
			UtilParams.setIndexRegTxt(Json.getString("indexRegTxt"));
			// paramValue is stored as the version. Any missing key throws JSONException at that
			// point, leaving the later fields unset while the earlier ones keep their new values.
			UtilParams.setVersion(Json.getString("paramValue"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取公共参数（含安卓版本号）
	 */
	class PublicDataTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonStr) {
			super.onPostExecute(jsonStr);
			if (jsonStr != null) {
				try {
					// Only a response whose state is "1" is cached and applied. A missing state
					// key makes get throw JSONException, which is ignored, as is a null response.
					if (jsonStr.get("state") != null
							&& "1".equals(jsonStr.getString("state"))) {
						SharedPreferences.Editor editor = sp.edit();
						// 将数据保存到本地
						editor.putString("publicdata", jsonStr.toString());
						editor.commit();
						//保存到静态变量
						savePublicData(jsonStr);
					}

				} catch (JSONException e) {
				}
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appHelpController.do?gjbParam");
			paramMap.put("dataType", "4");
			paramMap.put("type", "androidVersion");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			// The map goes to postHandle together with the same userId and token that the banner
			// request sends.
			return HttpRequestUtil.postHandle(paramMap);
		}
	}
	/**
	 * 加载广告图片
	 * @param ImageList
	 */
	protected void saveBannerImage(JSONArray ImageList) {
		try {
			// Every entry is loaded into the same image_saveBannerImage view.
			for(int i = 0; i< ImageList.length();i++ ){
				JSONObject  obj = ImageList.getJSONObject(i);
				asyImg.LoadImage(obj.getString("imgUrl"),(ImageView)(findViewById(R.id.image_saveBannerImage)));
			}
		
		} catch (JSONException e) {
			// A malformed entry stops the loop there, after the earlier entries have already been
			// passed to the loader.
			e.getStackTrace();
		}
	}
	/**
	 * 获取广告图片列表
	 */
	class BannerTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonStr) {
			super.onPostExecute(jsonStr);
			if (jsonStr != null) {
				try {
					if (jsonStr.get("state") != null
							&& "1".equals(jsonStr.getString("state"))) {
                    	// A state-1 response without a list key throws here, so nothing is cached
                    	// or loaded.
                    	JSONArray ImageList = jsonStr.getJSONArray("list");
						SharedPreferences.Editor editor = sp.edit();
						// 将数据保存到本地
						editor.putString("ImageList", ImageList.toString());
						editor.commit();
						//加载图片
						saveBannerImage(ImageList);
						
					}
				} catch (JSONException e) {
				}
			}
		}
		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appHelpController.do?getImgs");
			paramMap.put("type", "2");
			paramMap.put("dataType", "4");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			return HttpRequestUtil.postHandle(paramMap);
		}
	}

}
