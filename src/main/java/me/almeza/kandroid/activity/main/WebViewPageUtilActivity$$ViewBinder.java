/*
 * Binds the page-util layout's back row, WebView and title text onto the activity's fields, and
 * clears them again. bind looks up each id in the given source and casts it to the field's
 * declared type, and unbind nulls the same three fields.
 */
package me.almeza.kandroid.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class WebViewPageUtilActivity$$ViewBinder<T extends WebViewPageUtilActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what appears in the failure message when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.wv_gold_answer, "field 'webview'");
    target.webview = finder.castView(view, R.id.wv_gold_answer, "field 'webview'");
    view = finder.findRequiredView(source, R.id.webview_title, "field 'webviewTitle'");
    target.webviewTitle = finder.castView(view, R.id.webview_title, "field 'webviewTitle'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.webview = null;
    target.webviewTitle = null;
  }
}
