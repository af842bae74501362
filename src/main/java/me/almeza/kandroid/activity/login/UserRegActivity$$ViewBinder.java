/*
 * Copies each view of the registration layout into the matching field of a UserRegActivity, looked
 * up by resource id, and clears those fields again on unbind. `bind` runs the same two steps for
 * every field: `findRequiredView` locates the view, then `castView` narrows it to the field's
 * declared type. ButterKnife reaches this class when the activity calls `ButterKnife.bind(this)`.
 */
package me.almeza.kandroid.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class UserRegActivity$$ViewBinder<T extends UserRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` throws if the id is absent from the inflated layout, using the quoted
    // field description in its message, so a layout edit that drops an id fails at bind time
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    // `backL` and `regiRecom` are declared as plain `View`, so the found view is assigned without
    // `castView`.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    // `castView` casts to the target field's type and reports the same description if the view in
    // the layout is of an incompatible widget class.
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'etUserId'");
    target.etUserId = finder.castView(view, R.id.et_user_id, "field 'etUserId'");
    view = finder.findRequiredView(source, R.id.et_user_pwd, "field 'etUserPwd'");
    target.etUserPwd = finder.castView(view, R.id.et_user_pwd, "field 'etUserPwd'");
    view = finder.findRequiredView(source, R.id.re_et_user_pwd, "field 'reEtUserPwd'");
    target.reEtUserPwd = finder.castView(view, R.id.re_et_user_pwd, "field 'reEtUserPwd'");
    view = finder.findRequiredView(source, R.id.reg_btn, "field 'regBtn'");
    target.regBtn = finder.castView(view, R.id.reg_btn, "field 'regBtn'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement'");
    target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.re_et_user_recommended, "field 'reEtUserRecommended'");
    target.reEtUserRecommended = finder.castView(view, R.id.re_et_user_recommended, "field 'reEtUserRecommended'");
    view = finder.findRequiredView(source, R.id.regi_recom, "field 'regiRecom'");
    target.regiRecom = view;
  }

  /**
   * Nulls exactly the eleven fields that `bind` assigned, so the activity no longer holds
   * references to the layout's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvSendCode = null;
    target.etVerifyCode = null;
    target.etUserId = null;
    target.etUserPwd = null;
    target.reEtUserPwd = null;
    target.regBtn = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
    target.reEtUserRecommended = null;
    target.regiRecom = null;
  }
}
