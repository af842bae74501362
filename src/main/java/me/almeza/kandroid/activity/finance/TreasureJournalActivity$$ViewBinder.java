/*
 * Binds the activity's view fields to the views in its inflated layout and clears them again on
 * unbind. bind looks up each required view by resource id through the finder and casts the list
 * container and the two text fields to their field types. unbind nulls the same five fields.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class TreasureJournalActivity$$ViewBinder<T extends TreasureJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is not in the layout, so every
    // bound id must exist in the activity's content view.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.regular_total_amountk, "field 'regularTotalAmountk'");
    target.regularTotalAmountk = finder.castView(view, R.id.regular_total_amountk, "field 'regularTotalAmountk'");
    view = finder.findRequiredView(source, R.id.regular_end_count, "field 'regularEndCount'");
    target.regularEndCount = finder.castView(view, R.id.regular_end_count, "field 'regularEndCount'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.regularTotalAmountk = null;
    target.regularEndCount = null;
    target.bankBookBlankIcon = null;
  }
}
