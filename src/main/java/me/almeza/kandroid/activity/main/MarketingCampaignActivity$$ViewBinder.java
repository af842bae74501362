/*
 * Connects the four views of the campaign screen to the activity's fields. bind looks up each view
 * by id in source and casts it to the field's type where that type is not plain View. unbind
 * clears the same four fields back to null.
 */
package me.almeza.kandroid.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class MarketingCampaignActivity$$ViewBinder<T extends me.almeza.kandroid.activity.main.MarketingCampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pay_webview, "field 'activityWebview'");
    // The label string names the field that receives the view. The R.id.pay_webview view goes to
    // activityWebview, not to a field with the id's name.
    target.activityWebview = finder.castView(view, R.id.pay_webview, "field 'activityWebview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.activityWebview = null;
    target.title = null;
    target.ivShare = null;
  }
}
