/*
 * Runs the about screen: it shows the app version and the service phone, WeChat and email texts,
 * and offers the agreement page and an update check. On creation a background task posts the
 * version to the server and, if the reply's state is "1", reveals the update marker. The three
 * service rows copy their displayed text to the clipboard and confirm with a dialog. The agreement
 * row opens WebViewPageUtilActivity with a title and a relative page path. The preferences,
 * clipboard manager and application context are set in onCreate and read later by the listeners
 * and the task.
 */
package me.almeza.kandroid.activity.more;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.UpdateAppManager;
import me.almeza.kandroid.util.UtilParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity{

	/**
	 * The application context, used for preferences, the device id and building intents; dialogs
	 * use the activity itself instead.
	 */
	public Context            context;

	@Bind(R.id.backL) LinearLayout backL;
	@Bind(R.id.about_us_update) View  aboutUsUpdate;
	@Bind(R.id.tr_agrrement) TableRow trAgrrement;
	@Bind(R.id.version_name) TextView  versionName;
	@Bind(R.id.version_update) TextView  versionUpdate;
	@Bind(R.id.tr_servicePhone) View      trServicePhone;
	@Bind(R.id.tr_serviceWechat) View      trServiceWechat;
	@Bind(R.id.tr_serviceEmail) View      trServiceEmail;
	@Bind(R.id.about_us_phone) TextView      aboutUsPhone;
	@Bind(R.id.about_us_wechat) TextView      aboutUsWechat;
	@Bind(R.id.about_us_email) TextView      aboutUsEmail;
	private SharedPreferences sp;

	ClipboardManager GjbClipboard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		setContentView(R.layout.activity_about_us);
		// Opened before the version task starts, since doInBackground reads the token from it.
		sp = context.getSharedPreferences("GJB", Context.MODE_PRIVATE);
		ButterKnife.bind(this);
		GjbClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		viewOnClick();
		// Appends to the layout's existing text, so a label of "Version " and an app_version of
		// 2.1 show "Version V2.1"; the task sends the same "V"-prefixed string.
		versionName.setText(versionName.getText()+"V"+getResources().getString(R.string.app_version));
		new HasVersionCheckTask().execute("V" + getResources().getString(R.string.app_version));
		viewinit();
	}

	protected void viewinit() {
		aboutUsPhone.setText(UtilParams.phone);
		aboutUsEmail.setText(UtilParams.email);
		aboutUsWechat.setText(UtilParams.wechart);
	}

	private void viewOnClick() {

		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}

		});
		trAgrrement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,WebViewPageUtilActivity.class);
				intent.putExtra("title", "服务协议");
				intent.putExtra("url", HttpUrlUtils.GET_GOLD_AGREEMENT);
				startActivity(intent);
			}

		});
		aboutUsUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateAppManager updateAppManager = new UpdateAppManager(AboutUsActivity.this);
				updateAppManager.checkUpdateInfo();
			}

		});
		trServicePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies what the row currently shows, which viewinit filled from UtilParams,
				// rather than reading UtilParams again.
				String text = aboutUsPhone.getText().toString();
				ClipData GjbClip = ClipData.newPlainText("text", text);
				GjbClipboard.setPrimaryClip(GjbClip);
				alertDialog("已复制客服热线至剪贴板");

			}

		});
		trServiceWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = aboutUsWechat.getText().toString();
				ClipData GjbClip = ClipData.newPlainText("text", text);
				GjbClipboard.setPrimaryClip(GjbClip);
				alertDialog("已复制微信公众号至剪贴板");

			}

		});
		trServiceEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = aboutUsEmail.getText().toString();
				ClipData GjbClip = ClipData.newPlainText("text", text);
				GjbClipboard.setPrimaryClip(GjbClip);
				alertDialog("已复制客服邮箱至剪贴板");

			}

		});

	}
	private void alertDialog(String tip){
		// Built on the activity rather than the application context, because a dialog needs an
		// activity window.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tip);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * A non-static inner task, so it can reach sp, context and versionUpdate; doInBackground runs
	 * off the UI thread and onPostExecute runs on it.
	 */
	class HasVersionCheckTask extends AsyncTask<String, Void, JSONObject>
	{


		@Override
		protected void onPostExecute(JSONObject jsonStr)
		{
			// 更新UI
			super.onPostExecute(jsonStr);
			try
			{
				// A null reply, or any state other than "1", leaves the update marker as the
				// layout set it; a reply without "state" throws JSONException, which is only
				// logged.
				if(jsonStr!=null){
					if ("1".equals(jsonStr.getString("state"))){
						versionUpdate.setVisibility(View.VISIBLE);//显示更新按钮
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * 在onPreExecute完成后立即执行，用于执行较为费时的后台任务。
		 * 可以调用publishProgress()方法来更新实时的任务进度。
		 * 这个方法不允许更新UI组件。
		 * 在一个新线程中执行，android将费时操作放在一个新线程中，是为了解决ANR问题。
		 *
		 * */
		@Override
		protected JSONObject doInBackground(String... params) {
			// 服务器返回结果

			String versionName = params[0];
			String token = sp.getString("token", "");
			// With no stored token, the device id is sent with a leading underscore, so a device
			// id of abc is sent as "_abc".
			if("".equals(token)){
				token = token+"_"+ HttpRequestUtil.getDeviceId(context);
			}

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appHelpController.do?versionUpdate");
			paramMap.put("token", token);
			paramMap.put("appVersion",versionName );
			// HttpRequestUtil.postHandle posts this map, and its JSONObject result is what
			// onPostExecute receives.
			paramMap.put("dataType", "4");
			return HttpRequestUtil.postHandle(paramMap);

		}

	}
}
