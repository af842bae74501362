/*
 * Connects ExtractGoldActivity's three layout fields to their views by id, and clears them in
 * unbind.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ExtractGoldActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.ExtractGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is a required lookup, cast to the field's declared type. A missing id raises an
    // error naming that field.
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.layout_line_extract, "field 'layoutLineExtract'");
    target.layoutLineExtract = finder.castView(view, R.id.layout_line_extract, "field 'layoutLineExtract'");
    view = finder.findRequiredView(source, R.id.layout_store_extract, "field 'layoutStoreExtract'");
    target.layoutStoreExtract = finder.castView(view, R.id.layout_store_extract, "field 'layoutStoreExtract'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.backL = null;
    target.layoutLineExtract = null;
    target.layoutStoreExtract = null;
  }
}
