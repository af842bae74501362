/*
 * Fills the three view fields of FirstGoldOwnerActivity from a view source: bind looks up each id
 * as a required view and casts it to the field's type, except bankBookBlankIcon, which stays a
 * plain View; unbind sets the same fields back to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class FirstGoldOwnerActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.FirstGoldOwnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    target.profitJournalListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  /**
   * Nulls exactly the fields bind filled, so the activity holds no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.profitJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
