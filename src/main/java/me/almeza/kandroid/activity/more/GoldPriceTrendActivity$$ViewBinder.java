/*
 * Butter Knife binder that finds the back layout and the chart WebView by id in the source, casts
 * them and stores them in the activity's fields, while unbind sets both fields back to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class GoldPriceTrendActivity$$ViewBinder<T extends GoldPriceTrendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is absent, so this binding
    // only works on a layout that contains both views.
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = (View) finder.findRequiredView(source, R.id.goldPrice_trend, "field 'goldPriceTrend'");
    target.goldPriceTrend = (WebView) finder.castView(view, R.id.goldPrice_trend, "field 'goldPriceTrend'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldPriceTrend = null;
  }
}
