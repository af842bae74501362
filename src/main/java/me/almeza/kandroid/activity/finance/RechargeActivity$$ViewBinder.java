/*
 * Assigns RechargeActivity's three view fields from the layout by id, and clears them again in
 * unbind.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source by id, and two are cast to Button and EditText; the quoted text
   * names the field in ButterKnife's error if the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.<Button>castView(view, R.id.pro_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.recharge_amount , "field 'rechargeAmount'");
    target.rechargeAmount = finder.<EditText>castView(view, R.id.recharge_amount , "field 'rechargeAmount'");
  }

  /**
   * Nulls all three fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.rechargeAmount = null;
  }
}
