/*
 * Fills the three view fields of WithdrawJournalActivity from the given source through the
 * ButterKnife finder, and sets them back to null on unbind.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

public class WithdrawJournalActivity$$ViewBinder<T extends WithdrawJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so all
    // three views must exist in the layout.
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.<RefreshListView>castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is kept as a plain View, so it needs no cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = finder.<LinearLayout>castView(view, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
  }

  @Override public void unbind(T target) {
    target.bankBookListViewId = null;
    target.backL = null;
    target.bankBookBlankIcon = null;
  }
}
