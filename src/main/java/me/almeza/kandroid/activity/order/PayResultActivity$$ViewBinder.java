/*
 * Connects the pay result screen's widget fields to views in its inflated layout, and disconnects
 * them again. bind looks up each id through the finder, which fails with an error naming the field
 * when the view is absent. It then casts the view to the field's declared type. unbind clears the
 * same five fields.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.tv_amountk, "field 'tvAmountk'");
    target.tvAmountk = finder.castView(view, R.id.tv_amountk, "field 'tvAmountk'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = finder.findRequiredView(source, R.id.tv_operate_result, "field 'tvOperateResult'");
    target.tvOperateResult = finder.castView(view, R.id.tv_operate_result, "field 'tvOperateResult'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to the views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.tvAmountk = null;
    target.tvProName = null;
    target.tvOperateResult = null;
  }
}
