/*
 * Binds MyBankbookJournalActivity's list, back button and blank icon by id. Only the list is cast,
 * to its RefreshListView type; the other two are stored as plain Views. unbind clears all three
 * fields.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class MyBankbookJournalActivity$$ViewBinder<T extends MyBankbookJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.bankBookListViewId = null;
    target.backL = null;
    target.bankBookBlankIcon = null;
  }
}
