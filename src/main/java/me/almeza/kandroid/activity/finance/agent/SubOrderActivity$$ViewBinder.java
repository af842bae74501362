/*
 * Connects the four views of SubOrderActivity's layout to its fields by id, and clears them again.
 * bind looks up each id in source as required, so ButterKnife reports an error naming the quoted
 * field if the id is absent. It casts each view to the field's type, except bankBookBlankIcon,
 * which is a plain View. unbind sets every field back to null.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class SubOrderActivity$$ViewBinder<T extends SubOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
    view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
  }

  @Override public void unbind(T target) {
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
    target.loadMore = null;
    target.backL = null;
  }
}
