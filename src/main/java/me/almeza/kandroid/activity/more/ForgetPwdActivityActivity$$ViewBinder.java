/*
 * Fills three fields of ForgetPwdActivityActivity from a view source: back_icon is stored in backL
 * as a plain View, while the name field and submit button are looked up as required views and
 * cast; unbind nulls all three.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ForgetPwdActivityActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.ForgetPwdActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_user_name, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  /**
   * Clears exactly the fields bind set.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.etUserName = null;
    target.submitBtn = null;
  }
}
