/*
 * Copies the activity's required views into its fields and clears them again, following the
 * ButterKnife.ViewBinder contract. ButterKnife.bind(activity) runs bind once after the layout is
 * set, and unbind drops the references. Each view is looked up by id in the source and then cast
 * to the field's declared type.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class PayCurrentActivity$$ViewBinder<T extends me.almeza.kandroid.activity.order.PayCurrentActivity
        > implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout without one of these ids makes findRequiredView fail
     * with the quoted field description rather than leave a null field. castView reports a view
     * whose type does not fit the field in the same way.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = finder.castView(view, R.id.backL, "field 'backL'");
        view = finder.findRequiredView(source, R.id.pro_paybtn, "field 'proPayBtn'");
        target.proPayBtn = finder.castView(view, R.id.pro_paybtn, "field 'proPayBtn'");
        view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
        target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
        view = finder.findRequiredView(source, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
        target.tvBuyAmountk = finder.castView(view, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
        view = finder.findRequiredView(source, R.id.tv_buy_amount, "field 'tvBuyAmount'");
        target.tvBuyAmount = finder.castView(view, R.id.tv_buy_amount, "field 'tvBuyAmount'");
        view = finder.findRequiredView(source, R.id.radio_bankbook, "field 'bankbookRadio'");
        target.bankbookRadio = finder.castView(view, R.id.radio_bankbook, "field 'bankbookRadio'");
        view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
        target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    }

    /**
     * Nulls each field that bind set, so the target no longer holds its views.
     */
    @Override
    public void unbind(T target) {
        target.backL = null;
        target.proPayBtn = null;
        target.tvGoldPrice = null;
        target.tvBuyAmountk = null;
        target.tvBuyAmount = null;
        target.bankbookRadio = null;
        target.tvBankbookBalance = null;
    }
}
