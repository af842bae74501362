package me.almeza.kandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from the network on its own thread and sets it into an ImageView on the main
 * thread. A plain thread is used so an image never waits behind the app's serial AsyncTasks.
 */
public class AsyncImageLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * url is absolute, or a path starting with "/" on HttpRequestUtil.SERVER_URL. A failed load
	 * leaves the view as it is.
	 */
	public void LoadImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String address = url.startsWith("/") ? HttpRequestUtil.SERVER_URL + url : url;
					conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setConnectTimeout(HttpRequestUtil.TIMEOUT);
					conn.setReadTimeout(HttpRequestUtil.TIMEOUT);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.getStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
