package me.almeza.kandroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.api.HttpUrlUtils;

import org.json.JSONObject;

/**
 * Version check and update. It asks /appHelpController.do?versionUpdate with this app's version
 * ("V" + app_version, as AboutUsActivity sends it). A reply with state "1" means a newer version
 * exists: the update dialog shows its "content", and "立即更新" downloads SERVER_URL + "url" and
 * hands the file to the platform's installer. With "force" = "Y" the dialog has no "以后再说".
 */
public class UpdateAppManager {

	private Context context;

	public UpdateAppManager(Context context) {
		this.context = context;
	}

	/**
	 * 启动时检查更新: shows the update dialog only when a newer version exists.
	 */
	public void checkUpdateforce() {
		new VersionCheckTask(false).execute();
	}

	/**
	 * 手动检查更新: as checkUpdateforce, and toasts "已经是最新版本" when there is no newer version.
	 */
	public void checkUpdateInfo() {
		new VersionCheckTask(true).execute();
	}

	class VersionCheckTask extends AsyncTask<Void, Void, JSONObject> {

		/** Whether to tell the user that there is no update */
		private boolean tellLatest;

		VersionCheckTask(boolean tellLatest) {
			this.tellLatest = tellLatest;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Without a stored token the token is "_" followed by the device id, as in
			// AboutUsActivity.
			String token = context.getSharedPreferences("GJB", Context.MODE_PRIVATE).getString("token", "");
			if ("".equals(token)) {
				token = "_" + HttpRequestUtil.getDeviceId(context);
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", HttpUrlUtils.GET_VERSION_UPDATE);
			paramMap.put("token", token);
			paramMap.put("appVersion", "V" + context.getResources().getString(R.string.app_version));
			paramMap.put("dataType", "4");
			return HttpRequestUtil.postHandle(paramMap);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			if (jsonObject != null && "1".equals(jsonObject.optString("state"))) {
				showUpdateDialog(jsonObject.optString("content"), jsonObject.optString("url"),
						"Y".equals(jsonObject.optString("force")));
			} else if (jsonObject != null && tellLatest) {
				Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
			} else if (tellLatest) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 更新提示框. A forced update cannot be put off: no "以后再说" and no cancel by back.
	 */
	private void showUpdateDialog(String content, final String url, boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		builder.setMessage(content);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download(url);
			}
		});
		if (force) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * Downloads SERVER_URL + url on a background thread into the app's external files folder (the
	 * cache folder when there is none), then opens it with the installer.
	 */
	private void download(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File dir = context.getExternalFilesDir(null);
					if (dir == null) {
						dir = context.getCacheDir();
					}
					final File apk = new File(dir, "kandroid.apk");
					conn = (HttpURLConnection) new URL(HttpRequestUtil.SERVER_URL + url).openConnection();
					conn.setConnectTimeout(HttpRequestUtil.TIMEOUT);
					conn.setReadTimeout(HttpRequestUtil.TIMEOUT);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// The installer reads the file through the app's FileProvider (res/xml/update_paths).
							Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
