package me.almeza.kandroid.util;

/**
 * Callback of RefreshListView.
 */
public interface OnRefreshListener {

	/**
	 * 加载更多: the list was scrolled or flung to its end.
	 */
	void onLoadingMore();
}
