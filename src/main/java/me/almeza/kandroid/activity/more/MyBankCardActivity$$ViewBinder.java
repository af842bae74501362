/*
 * Connects MyBankCardActivity's three annotated fields to views in the layout. bind looks each id
 * up in source through the finder and casts the view into its field. The description string names
 * the field when the finder reports a problem.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class MyBankCardActivity$$ViewBinder<T extends MyBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.bankcard_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.bankcard_journal_listViewId, "field 'goldJournalListViewId'");
  }

  /**
   * Sets the same three fields back to null, so the activity holds no views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.goldJournalListViewId = null;
  }
}
