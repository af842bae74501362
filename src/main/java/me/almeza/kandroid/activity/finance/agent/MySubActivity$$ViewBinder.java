/*
 * Binds MySubActivity's list container, empty-state view, back button and load-more label from its
 * layout, and nulls them on unbind. Each view is required, so a missing id fails binding.
 * bankBookBlankIcon is stored as the plain View found, with no cast, because its field is declared
 * as View; the other three go through castView.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.view.View;

import butterknife.ButterKnife;

public class MySubActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.agent.MySubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, me.almeza.kandroid.R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, me.almeza.kandroid.R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, me.almeza.kandroid.R.id.loadMore, "field 'loadMore'");
  }

  @Override public void unbind(T target) {
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
    target.backL = null;
    target.loadMore = null;
  }
}
