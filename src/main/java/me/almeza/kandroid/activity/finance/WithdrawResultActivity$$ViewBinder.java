/*
 * Fills the four view fields of WithdrawResultActivity from the given source through the
 * ButterKnife finder, and sets them back to null on unbind.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class WithdrawResultActivity$$ViewBinder<T extends WithdrawResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL stays a plain View and needs no cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.withdraw_amount, "field 'withdrawAmount'");
    target.withdrawAmount = finder.<TextView>castView(view, R.id.withdraw_amount, "field 'withdrawAmount'");
    view = finder.findRequiredView(source, R.id.bank_book_balamce, "field 'bankBookBalamce'");
    target.bankBookBalamce = finder.<TextView>castView(view, R.id.bank_book_balamce, "field 'bankBookBalamce'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proBuybtn'");
    // castView checks that the view found for pro_buybtn is a Button before it is stored.
    target.proBuybtn = finder.<Button>castView(view, R.id.pro_buybtn, "field 'proBuybtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.withdrawAmount = null;
    target.bankBookBalamce = null;
    target.proBuybtn = null;
  }
}
