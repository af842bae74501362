/*
 * Ties the current gold detail screen's buy button, back link and yield label to views in its
 * layout. Each lookup fails with an error naming the field when the id is missing, and each view
 * is then cast to the field's type. unbind clears all three fields.
 */
package me.almeza.kandroid.activity.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ProCurrentActivity$$ViewBinder<T extends ProCurrentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proByBtn'");
    target.proByBtn = finder.castView(view, R.id.pro_buybtn, "field 'proByBtn'");
    view = finder.findRequiredView(source, R.id.tv_pro_fit, "field 'tvProFit'");
    target.tvProFit = finder.castView(view, R.id.tv_pro_fit, "field 'tvProFit'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.proByBtn = null;
    target.tvProFit = null;
  }
}
