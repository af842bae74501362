/*
 * Connects the three views of MyGoldJournalActivity's layout to its fields and clears them in
 * unbind. Every view must be in the layout. Unlike the current-journal binder, all three fields,
 * bankBookBlankIcon included, are cast to their declared types. unbind nulls the same three
 * fields.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

// Generated code from Butter Knife. Do not modify!
public class MyGoldJournalActivity$$ViewBinder<T extends MyGoldJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");

    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");

    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // castView checks the view against LinearLayout, the declared type of this field.
    target.bankBookBlankIcon = finder.castView(view, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
