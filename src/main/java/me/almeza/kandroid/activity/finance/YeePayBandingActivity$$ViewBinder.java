/*
 * Fills the three view fields of YeePayBandingActivity from the given source through the
 * ButterKnife finder, and sets them back to null on unbind.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class YeePayBandingActivity$$ViewBinder<T extends YeePayBandingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // Here backL is cast to LinearLayout, matching the field type the activity declares.
    target.backL = finder.<LinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.recharge_amount, "field 'etRechargeAmount'");
    target.etRechargeAmount = finder.<EditText>castView(view, R.id.recharge_amount, "field 'etRechargeAmount'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.<Button>castView(view, R.id.pro_btn, "field 'proBtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.etRechargeAmount = null;
    target.proBtn = null;
  }
}
