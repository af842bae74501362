/*
 * Binds the deposit activity's view fields to the views of its inflated layout. bind looks up each
 * view by resource id on the given source, casts it to the field's declared type and stores it on
 * the target. unbind later sets the same twelve fields back to null. bind must run after the
 * layout is set, and the fields read as null once unbind has run.
 */
package me.almeza.kandroid.activity.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class DepositGoldActivity$$ViewBinder<T extends me.almeza.kandroid.activity.store.DepositGoldActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes the finder fail, and the quoted field name
   * appears in its message. One local view variable is reused for each lookup, and each cast
   * checks the view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_deposit_journal, "field 'tv_deposit_journal'");
    target.tv_deposit_journal = finder.castView(view, R.id.tv_deposit_journal, "field 'tv_deposit_journal'");
    view = finder.findRequiredView(source, R.id.layout_to_other, "field 'layoutToOther'");
    // layoutToOther is declared as a plain View, so it is assigned directly with no cast.
    target.layoutToOther = view;
    view = finder.findRequiredView(source, R.id.tv_gold_name, "field 'tvGoldName'");
    target.tvGoldName = finder.castView(view, R.id.tv_gold_name, "field 'tvGoldName'");
    view = finder.findRequiredView(source, R.id.tv_gs_address, "field 'tvGsAddress'");
    target.tvGsAddress = finder.castView(view, R.id.tv_gs_address, "field 'tvGsAddress'");
    view = finder.findRequiredView(source, R.id.et_amountk, "field 'etAmountk'");
    target.etAmountk = finder.castView(view, R.id.et_amountk, "field 'etAmountk'");
    view = finder.findRequiredView(source, R.id.et_deposit_date, "field 'etDepositDate'");
    target.etDepositDate = finder.castView(view, R.id.et_deposit_date, "field 'etDepositDate'");
    view = finder.findRequiredView(source, R.id.et_source, "field 'etSource'");
    target.etSource = finder.castView(view, R.id.et_source, "field 'etSource'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_realname, "field 'etRealname'");
    target.etRealname = finder.castView(view, R.id.et_realname, "field 'etRealname'");
    view = finder.findRequiredView(source, R.id.et_cardid, "field 'etCardid'");
    target.etCardid = finder.castView(view, R.id.et_cardid, "field 'etCardid'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
  }

  /**
   * Clears exactly the fields that bind fills, so the target no longer holds references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tv_deposit_journal = null;
    target.layoutToOther = null;
    target.tvGoldName = null;
    target.tvGsAddress = null;
    target.etAmountk = null;
    target.etDepositDate = null;
    target.etSource = null;
    target.etMobile = null;
    target.etRealname = null;
    target.etCardid = null;
    target.proBtn = null;
  }
}
