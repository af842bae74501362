/*
 * Looks up each view the payment screen needs by its resource id in the given source and stores it
 * in the matching field of the target, then clears those same fields on unbind. Every lookup is
 * required, so an id missing from the layout stops binding, and the quoted text names the field
 * that failed. Views bound to TextView, Button, LinearLayout or RadioButton fields go through
 * castView, while the four treasure_pay_ rows are stored as plain View. The fields set in bind and
 * cleared in unbind must be kept in step whenever one is added or removed.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

/**
 * Binder for PayTreasureActivity and any subclass of it; it writes straight into the activity's
 * package-private fields.
 */
public class PayTreasureActivity$$ViewBinder<T extends me.almeza.kandroid.activity.order.PayTreasureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The view variable is reused for each lookup; each pair of lines finds a view by id and then
   * assigns it to one field of the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only the description used in the failure message when the id is absent
    // from source.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_paybtn, "field 'proPayBtn'");
    target.proPayBtn = finder.castView(view, R.id.pro_paybtn, "field 'proPayBtn'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_productColor, "field 'tvBuyProductColor'");
    target.tvBuyProductColor = finder.castView(view, R.id.tv_buy_productColor, "field 'tvBuyProductColor'");
    view = finder.findRequiredView(source, R.id.tv_buy_productType, "field 'tvBuyProductType'");
    target.tvBuyProductType = finder.castView(view, R.id.tv_buy_productType, "field 'tvBuyProductType'");
    view = finder.findRequiredView(source, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    target.tvBuyAmountk = finder.castView(view, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tvPayAmount'");
    target.tvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'tvPayAmount'");
    view = finder.findRequiredView(source, R.id.radio_bankbook, "field 'bankbookRadio'");
    target.bankbookRadio = finder.castView(view, R.id.radio_bankbook, "field 'bankbookRadio'");
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    view = finder.findRequiredView(source, R.id.tv_gold_startDate, "field 'tvGoldStartDate'");
    target.tvGoldStartDate = finder.castView(view, R.id.tv_gold_startDate, "field 'tvGoldStartDate'");
    view = finder.findRequiredView(source, R.id.tv_gold_endDate, "field 'tvGoldEndDate'");
    target.tvGoldEndDate = finder.castView(view, R.id.tv_gold_endDate, "field 'tvGoldEndDate'");
    view = finder.findRequiredView(source, R.id.tv_pre_profit, "field 'tvPreProfit'");
    target.tvPreProfit = finder.castView(view, R.id.tv_pre_profit, "field 'tvPreProfit'");
    view = finder.findRequiredView(source, R.id.tv__amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv__amount, "field 'tvAmount'");
    // These four rows are only shown or hidden by the activity, so they keep the plain View type
    // and need no cast.
    view = finder.findRequiredView(source, R.id.treasure_pay_quantityOrdered, "field 'treasure_pay_quantityOrdered'");
    target.treasure_pay_quantityOrdered = view;
    view = finder.findRequiredView(source, R.id.treasure_pay_unitPrice, "field 'treasure_pay_unitPrice'");
    target.treasure_pay_unitPrice = view;
    view = finder.findRequiredView(source, R.id.treasure_pay_productType, "field 'treasure_pay_productType'");
    target.treasure_pay_productType = view;
    view = finder.findRequiredView(source, R.id.treasure_pay_productColor, "field 'treasure_pay_productColor'");
    target.treasure_pay_productColor = view;
  }

  /**
   * Drops every reference set in bind so the target no longer holds views after unbinding; it
   * makes no view lookups.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proPayBtn = null;
    target.tvProName = null;
    target.tvGoldPrice = null;
    target.tvBuyProductColor = null;
    target.tvBuyProductType = null;
    target.tvBuyAmountk = null;
    target.tvPayAmount = null;
    target.bankbookRadio = null;
    target.tvBankbookBalance = null;
    target.tvGoldStartDate = null;
    target.tvGoldEndDate = null;
    target.tvPreProfit = null;
    target.tvAmount = null;
    target.treasure_pay_quantityOrdered = null;
    target.treasure_pay_unitPrice = null;
    target.treasure_pay_productType = null;
    target.treasure_pay_productColor = null;
  }
}
