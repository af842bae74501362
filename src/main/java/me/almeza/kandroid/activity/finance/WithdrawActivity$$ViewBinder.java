/*
 * Binds the @Bind-annotated fields of WithdrawActivity to views looked up in the given source, and
 * clears them again on unbind. bind fills the seven fields in one pass. Each lookup is required,
 * so a missing id fails the whole bind rather than leaving a null field. The quoted field names
 * are the labels the finder uses when it reports a failed lookup or cast.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

public class WithdrawActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is assigned directly; the other fields
    // go through castView to reach their Button, TextView or EditText types.
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, me.almeza.kandroid.R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_whit_journal, "field 'tvWhitJournal'");
    target.tvWhitJournal = finder.castView(view, me.almeza.kandroid.R.id.tv_whit_journal, "field 'tvWhitJournal'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, me.almeza.kandroid.R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.et_amount, "field 'editTextAmount'");
    target.editTextAmount = finder.castView(view, me.almeza.kandroid.R.id.et_amount, "field 'editTextAmount'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_bankcard, "field 'tvBankcard'");
    target.tvBankcard = finder.castView(view, me.almeza.kandroid.R.id.tv_bankcard, "field 'tvBankcard'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.withdraw_region, "field 'withdrawRegion'");
    target.withdrawRegion = finder.castView(view, me.almeza.kandroid.R.id.withdraw_region, "field 'withdrawRegion'");
  }

  /**
   * unbind nulls the same seven fields that bind set, so the activity stops holding view
   * references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.tvWhitJournal = null;
    target.tvBankbookBalance = null;
    target.editTextAmount = null;
    target.tvBankcard = null;
    target.withdrawRegion = null;
  }
}
