/*
 * Connects MyBankbookActivity's layout to its six view fields. bind fetches each id from source as
 * a required view. It uses castView only for the TextView and LinearLayout fields and assigns the
 * fields declared as View directly. unbind sets all six back to null, so the activity keeps no
 * views after unbinding.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class MyBankbookActivity$$ViewBinder<T extends MyBankbookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView and castView use to name the field in their
    // error when the id is missing or has the wrong view type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.ly_bankbook_journal, "field 'lyBankbookJournal'");
    target.lyBankbookJournal = finder.castView(view, R.id.ly_bankbook_journal, "field 'lyBankbookJournal'");
    view = finder.findRequiredView(source, R.id.pro_recharge_btn, "field 'proRechargeBtn'");
    target.proRechargeBtn = view;
    view = finder.findRequiredView(source, R.id.pro_withdraw_btn, "field 'proWithdrawBtn'");
    target.proWithdrawBtn = view;
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    view = finder.findRequiredView(source, R.id.tv_total_fit, "field 'tvTotalFit'");
    target.tvTotalFit = finder.castView(view, R.id.tv_total_fit, "field 'tvTotalFit'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.lyBankbookJournal = null;
    target.proRechargeBtn = null;
    target.proWithdrawBtn = null;
    target.tvBankbookBalance = null;
    target.tvTotalFit = null;
  }
}
