/*
 * Connects SafeActivity's four annotated fields to views in the layout. bind finds each required
 * id in source and casts it to the field's type, passing a description string the finder uses in
 * its error report. unbind sets all four fields back to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class SafeActivity$$ViewBinder<T extends SafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tr_pay_pwd, "field 'trPayPwd'");
    target.trPayPwd = finder.castView(view, R.id.tr_pay_pwd, "field 'trPayPwd'");
    view = finder.findRequiredView(source, R.id.tr_login_pwd, "field 'trLoginPwd'");
    target.trLoginPwd = finder.castView(view, R.id.tr_login_pwd, "field 'trLoginPwd'");
  }

  /**
   * After this, the activity holds none of the four views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvUserName = null;
    target.trPayPwd = null;
    target.trLoginPwd = null;
  }
}
