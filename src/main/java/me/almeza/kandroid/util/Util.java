package me.almeza.kandroid.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.ListView;

import org.json.JSONArray;

import me.almeza.kandroid.activity.main.Finance;

/**
 * Small helpers shared by the screens.
 */
public class Util {

	/** 通知渠道 */
	private static final String CHANNEL_ID = "kandroid";

	/** Each notification gets its own id, so a later one does not replace an earlier one. */
	private static int notificationId = 0;

	/**
	 * Returns a new array holding a's items followed by b's, in arrival order. Neither argument is
	 * changed, so joinJSONArray(a, new JSONArray()) is a copy of a.
	 */
	public static JSONArray joinJSONArray(JSONArray a, JSONArray b) {
		JSONArray joined = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			joined.put(a.opt(i));
		}
		for (int i = 0; i < b.length(); i++) {
			joined.put(b.opt(i));
		}
		return joined;
	}

	/**
	 * 计算ListView中的Item高度: sets the list height to all its rows; Finance already does this job.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		Finance.setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * Posts a system notification titled with the app name and showing text.
	 */
	public static void sendNotification(String text, Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist from API 26; earlier systems post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "金价提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setAutoCancel(true)
				.build();
		manager.notify(++notificationId, notification);
	}
}
