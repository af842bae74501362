/*
 * Copies views from the activity's inflated layout into the matching fields of
 * BuyTreasureActivity, and later clears them. ButterKnife.bind on the activity finds this class by
 * its name and calls bind with the activity as both target and source. unbind is the reverse step,
 * so both methods have to list the same fields. Each field is package-private in the activity,
 * which lets this class, in the same package, assign it directly.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

// Generated code from Butter Knife. Do not modify!
public class BuyTreasureActivity$$ViewBinder<T extends BuyTreasureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks a view up by id in source and then casts it to the type of the target field.
   * The string passed along names the field, so a failed lookup or cast reports which binding
   * broke. The lookup is required, so every id here must exist in the layout that was set before
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_product_name, "field 'proProductName'");
    target.proProductName = finder.castView(view, R.id.pro_product_name, "field 'proProductName'");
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
    view = finder.findRequiredView(source, R.id.treasure_productNmae, "field 'treasureProductNmae'");
    target.treasureProductNmae = finder.castView(view, R.id.treasure_productNmae, "field 'treasureProductNmae'");
    view = finder.findRequiredView(source, R.id.treasure_productValidity, "field 'treasureProductValidity'");
    target.treasureProductValidity = finder.castView(view, R.id.treasure_productValidity, "field 'treasureProductValidity'");
    view = finder.findRequiredView(source, R.id.treasure_productEarnings, "field 'treasureProductEarnings'");
    target.treasureProductEarnings = finder.castView(view, R.id.treasure_productEarnings, "field 'treasureProductEarnings'");
    view = finder.findRequiredView(source, R.id.productEarnings, "field 'productEarnings'");
    target.productEarnings = finder.castView(view, R.id.productEarnings, "field 'productEarnings'");
    view = finder.findRequiredView(source, R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    target.treasureProductMinimum = finder.castView(view, R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = finder.castView(view, R.id.pro_buybtn, "field 'proBuyBtn'");
    // The two ids from android.R, tabs here and tabcontent below, are the ones TabHost.setup()
    // looks for among its children, so the layout must use them rather than app ids.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, android.R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.linearLayout_byAmount, "field 'linearLayoutByAmount'");
    target.linearLayoutByAmount = finder.castView(view, R.id.linearLayout_byAmount, "field 'linearLayoutByAmount'");
    view = finder.findRequiredView(source, R.id.linearLayout_byAmountk, "field 'linearLayoutByAmountk'");
    target.linearLayoutByAmountk = finder.castView(view, R.id.linearLayout_byAmountk, "field 'linearLayoutByAmountk'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tabHost, "field 'tabHost'");
  }

  /**
   * Sets to null every field that bind assigned, in the same order, so the target no longer
   * references views of a layout it has left; reading a member through any of these fields after
   * this throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proProductName = null;
    target.tvGoldPrice = null;
    target.mBuyAmount = null;
    target.mPreAmountK = null;
    target.kBuyAmountK = null;
    target.kPreBuyAmount = null;
    target.treasureProductNmae = null;
    target.treasureProductValidity = null;
    target.treasureProductEarnings = null;
    target.productEarnings = null;
    target.treasureProductMinimum = null;
    target.proBuyBtn = null;
    target.tabs = null;
    target.linearLayoutByAmount = null;
    target.linearLayoutByAmountk = null;
    target.tabcontent = null;
    target.tabHost = null;
  }
}
