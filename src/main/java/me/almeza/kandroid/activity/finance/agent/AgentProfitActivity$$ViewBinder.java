/*
 * Binds AgentProfitActivity's annotated view fields to views in its layout and clears them again.
 * bind looks up each id in source, casts the found view to the field's type and assigns it. unbind
 * sets the same four fields back to null.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class AgentProfitActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.agent.AgentProfitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with the quoted field description, so every
    // bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // No cast here, because the field is a plain View.
    target.bankBookBlankIcon = view;
    view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
  }

  @Override
  public void unbind(T target) {
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
    target.loadMore = null;
    target.backL = null;
  }
}
