/*
 * Connects the three views of MyCurrentJournalActivity's layout to its fields and clears them in
 * unbind. Each view must exist in the layout. backL and the list are cast to their declared types,
 * while bankBookBlankIcon is a plain View and is assigned directly.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

// Generated code from Butter Knife. Do not modify!
public class MyCurrentJournalActivity$$ViewBinder<T extends MyCurrentJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");

    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");

    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  /**
   * Nulls exactly the fields that bind set, so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
