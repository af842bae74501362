package me.almeza.kandroid.activity.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.almeza.kandroid.R;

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
