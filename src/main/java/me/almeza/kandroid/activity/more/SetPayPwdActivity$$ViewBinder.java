/*
 * Connects the four view fields of SetPayPwdActivity to views in an inflated layout, and clears
 * them again. bind looks up each id, casts the view to the field's declared type and stores it on
 * the target. unbind sets the same four fields back to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class SetPayPwdActivity$$ViewBinder<T extends SetPayPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is the required variant, so a layout without one of these ids fails here
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pay_pwd_editText, "field 'editTextPayPwd'");
    target.editTextPayPwd = finder.castView(view, R.id.pay_pwd_editText, "field 'editTextPayPwd'");
    view = finder.findRequiredView(source, R.id.confirm_pay_pwd_editText, "field 'editTextConfirmPayPwd'");
    target.editTextConfirmPayPwd = finder.castView(view, R.id.confirm_pay_pwd_editText, "field 'editTextConfirmPayPwd'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.editTextPayPwd = null;
    target.editTextConfirmPayPwd = null;
    target.submitBtn = null;
  }
}
