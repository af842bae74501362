package me.almeza.kandroid.activity.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

/** The journal screens' load-more lists, as a person scrolls and reads them. */
public final class Lists {
	private Lists() {
	}

	/** Scrolls to the end of the list and taps its "加载更多" footer. */
	public static void loadMore(Activity activity, ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((View) activity.findViewById(R.id.list_foot_load_more_txt).getParent()).performClick();
	}

	/**
	 * Opens the screen on the first ten of phone's eleven rows in its list listId, taps "加载更多"
	 * while the stand-in refuses phone's session (state "0") and waits for that reply, then, signed
	 * in again, scrolls to the end once more and waits for the eleventh row. Returns the list.
	 */
	public static ListView loadMoreAfterAFailure(Class<? extends Activity> screen, int listId, String phone) {
		Activity activity = Backend.open(screen);
		ListView list = activity.findViewById(listId);
		Backend.waitFor(() -> rows(list).size() == 10);
		Backend.server().tokens.remove("t" + phone);
		loadMore(activity, list);
		AtomicBoolean replied = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> replied.set(true));
		Backend.waitFor(replied::get);
		Backend.server().tokens.put("t" + phone, phone);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.waitFor(() -> rows(list).size() == 11);
		return list;
	}

	/** The rows the list shows: each row's texts by SimpleAdapter key (txt01, txt02, ...). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> rows(ListView list) {
		List<Map<String, Object>> rows = new ArrayList<>();
		if (list.getAdapter() != null) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
			for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
				rows.add((Map<String, Object>) adapter.getWrappedAdapter().getItem(i));
			}
		}
		return rows;
	}
}
