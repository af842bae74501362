/*
 * Connects ExperProfitActivity's annotated view fields to the views of its inflated layout and
 * clears them again. bind looks up each id in source, and unbind sets every field it filled back
 * to null.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ExperProfitActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.ExperProfitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is a required one. The string names the target field in the error raised when
    // the id is missing from source.
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.profit_listViewId, "field 'profitJournalListViewId'");
    target.profitJournalListViewId = finder.castView(view, R.id.profit_listViewId, "field 'profitJournalListViewId'");
    view = finder.findRequiredView(source, R.id.tv_total_fit, "field 'tvTotalFit'");
    target.tvTotalFit = finder.castView(view, R.id.tv_total_fit, "field 'tvTotalFit'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // No cast is needed because bankBookBlankIcon is declared as a plain View, so the found view
    // is stored as it is.
    target.bankBookBlankIcon = view;
    view = finder.findRequiredView(source, R.id.pro_price, "field 'proPrice'");
    target.proPrice = finder.castView(view, R.id.pro_price, "field 'proPrice'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field lets the activity's views be garbage collected once it unbinds.
    target.backL = null;
    target.profitJournalListViewId = null;
    target.tvTotalFit = null;
    target.bankBookBlankIcon = null;
    target.proPrice = null;
  }
}
