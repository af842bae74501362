/*
 * Connects the three view fields of StoreExtractGoldJournalActivity to views looked up by id in
 * source, and sets them back to null in unbind.
 */
package me.almeza.kandroid.activity.store;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

/**
 * The bound T lets one binder serve the activity or any subclass of it, since each field is
 * written through the target reference.
 */
public class StoreExtractGoldJournalActivity$$ViewBinder<T extends StoreExtractGoldJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // Declared as a plain View, so no castView step is needed.
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.bankBookListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
