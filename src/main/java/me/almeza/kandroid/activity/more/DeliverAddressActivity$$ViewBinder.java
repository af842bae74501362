/*
 * Connects the address screen's back view, add button and list to their fields by resource id,
 * failing if any is absent, and nulls all three on unbind.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class DeliverAddressActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.DeliverAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = view;
    // The field is named goldJournalListViewId although its id is address_journal_listViewId. The
    // cast gives it the ListView type.
    view = finder.findRequiredView(source, R.id.address_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.address_journal_listViewId, "field 'goldJournalListViewId'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.goldJournalListViewId = null;
  }
}
