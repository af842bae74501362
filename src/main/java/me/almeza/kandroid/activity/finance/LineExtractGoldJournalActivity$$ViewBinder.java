/*
 * Binds the views of LineExtractGoldJournalActivity's layout to its fields. bind looks each id up
 * in source as a required view, and casts it only where the field is narrower than View. unbind
 * nulls the same three fields, so the activity keeps no view references afterwards.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class LineExtractGoldJournalActivity$$ViewBinder<T extends LineExtractGoldJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.bankBookListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
