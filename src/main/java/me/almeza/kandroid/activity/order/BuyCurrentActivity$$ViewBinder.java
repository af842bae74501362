/*
 * Binds the views of a BuyCurrentActivity layout to the activity's package-visible fields, and
 * clears them again. bind looks up each view by its resource id in the source through the finder
 * and casts it to the field's type, with the quoted field name used in the error text. unbind
 * nulls the same nine fields.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;

import me.almeza.kandroid.R;

public class BuyCurrentActivity$$ViewBinder<T extends me.almeza.kandroid.activity.order.BuyCurrentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first requires the view to exist and then casts it, so a missing id or a
   * view of the wrong type fails here, not later when the activity first uses the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.m_buy_amount, "field 'mBuyAmount'");
    target.mBuyAmount = finder.castView(view, R.id.m_buy_amount, "field 'mBuyAmount'");
    view = finder.findRequiredView(source, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    target.mPreAmountK = finder.castView(view, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    view = finder.findRequiredView(source, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    target.kBuyAmountK = finder.castView(view, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    view = finder.findRequiredView(source, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    target.kPreBuyAmount = finder.castView(view, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = finder.castView(view, R.id.pro_buybtn, "field 'proBuyBtn'");
    view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tabHost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  /**
   * Clears the same fields that bind sets, so a field added to bind also has to be nulled here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvGoldPrice = null;
    target.mBuyAmount = null;
    target.mPreAmountK = null;
    target.kBuyAmountK = null;
    target.kPreBuyAmount = null;
    target.proBuyBtn = null;
    target.tabHost = null;
    target.tvPoint = null;
  }
}
