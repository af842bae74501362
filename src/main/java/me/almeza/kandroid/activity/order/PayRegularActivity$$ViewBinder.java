/*
 * Binds the payment activity's nine view fields to views found by resource id in the given source,
 * and clears them again on unbind. bind takes each id through findRequiredView, which fails when
 * the view is absent, and then through castView, which returns it as the field's declared type.
 * The quoted field names only label those failures. unbind sets every field it bound back to null.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

/**
 * The bound T can be the activity or any subclass of it, because the binder writes the
 * package-visible fields directly.
 */
public class PayRegularActivity$$ViewBinder<T extends PayRegularActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; each view is assigned to its field before the next
        // lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = finder.castView(view, R.id.backL, "field 'backL'");
        view = finder.findRequiredView(source, R.id.pro_paybtn, "field 'proPayBtn'");
        target.proPayBtn = finder.castView(view, R.id.pro_paybtn, "field 'proPayBtn'");
        view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
        target.tvProName = finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
        view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
        target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
        view = finder.findRequiredView(source, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
        target.tvBuyAmountk = finder.castView(view, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
        view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tvPayAmount'");
        target.tvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'tvPayAmount'");
        view = finder.findRequiredView(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
        target.tvCouponAmount = finder.castView(view, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
        view = finder.findRequiredView(source, R.id.radio_bankbook, "field 'bankbookRadio'");
        target.bankbookRadio = finder.castView(view, R.id.radio_bankbook, "field 'bankbookRadio'");
        view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
        target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields means the target no longer holds references to views of a layout that
        // has been unbound.
        target.backL = null;
        target.proPayBtn = null;
        target.tvProName = null;
        target.tvGoldPrice = null;
        target.tvBuyAmountk = null;
        target.tvPayAmount = null;
        target.tvCouponAmount = null;
        target.bankbookRadio = null;
        target.tvBankbookBalance = null;
    }
}
