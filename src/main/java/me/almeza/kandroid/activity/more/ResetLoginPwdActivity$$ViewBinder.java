/*
 * Connects ResetLoginPwdActivity's seven annotated fields to views in the layout: the back
 * control, the user-name and send-code labels, three text inputs and the submit button. It clears
 * them again on unbind.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ResetLoginPwdActivity$$ViewBinder<T extends ResetLoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source and castView converts the result to
   * the field's type. The description string passed with each lookup names the field when the
   * finder reports a missing or mistyped view. Lookups follow the order in which the fields are
   * declared in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.validate_code_editText, "field 'editTextValidateCode'");
    target.editTextValidateCode = finder.castView(view, R.id.validate_code_editText, "field 'editTextValidateCode'");
    view = finder.findRequiredView(source, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    target.editTextNewPassword = finder.castView(view, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    target.editTextConfirmPassword = finder.castView(view, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  /**
   * Sets every field bound above back to null, so the activity no longer holds those views until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvUserName = null;
    target.tvSendCode = null;
    target.editTextValidateCode = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
    target.submitBtn = null;
  }
}
