package me.almeza.kandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Load-more list. When a scroll or fling stops with the last data row on screen, it shows its own
 * "正在加载..." footer and calls OnRefreshListener.onLoadingMore(); the screen calls
 * hideFooterView() when the page has arrived.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private OnRefreshListener mOnRefreshListener;

	/** 加载中的脚布局: a wrapper whose text is GONE while hidden, so it takes no height */
	private LinearLayout footerView;
	private TextView footerText;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setText("正在加载...");
		int padding = DensityUtils.dipTopx(context, 10);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setVisibility(View.GONE);
		footerView.addView(footerText);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 隐藏脚布局
	 */
	public void hideFooterView() {
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Idle and fling both count, so a tap that passes SCROLL_STATE_FLING loads more too. "The end"
	 * is reached when the last data row, or a footer after it, is on screen.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			if (getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
				footerText.setVisibility(View.VISIBLE);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
