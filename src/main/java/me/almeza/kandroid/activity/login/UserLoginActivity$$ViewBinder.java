/*
 * Connects the six login-form views of UserLoginActivity to its fields by id, and unbind clears
 * them all to null. Each id is looked up as required, so a missing view fails binding with a
 * message naming the quoted field. Every field but backL, which is a plain View, is cast to its
 * declared type.
 */
package me.almeza.kandroid.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id here is back_icon, while the message names backL, the field it fills.
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'etUserId'");
    target.etUserId = finder.castView(view, R.id.et_user_id, "field 'etUserId'");
    view = finder.findRequiredView(source, R.id.et_user_pwd, "field 'etUserPwd'");
    target.etUserPwd = finder.castView(view, R.id.et_user_pwd, "field 'etUserPwd'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.tv_to_reg, "field 'tvToReg'");
    target.tvToReg = finder.castView(view, R.id.tv_to_reg, "field 'tvToReg'");
    view = finder.findRequiredView(source, R.id.tv_to_fotget, "field 'tvToFotget'");
    target.tvToFotget = finder.castView(view, R.id.tv_to_fotget, "field 'tvToFotget'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.etUserId = null;
    target.etUserPwd = null;
    target.loginBtn = null;
    target.tvToReg = null;
    target.tvToFotget = null;
  }
}
