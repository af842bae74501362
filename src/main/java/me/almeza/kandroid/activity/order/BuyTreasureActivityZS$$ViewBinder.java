/*
 * Connects the twelve view fields of BuyTreasureActivityZS to their layout views and releases them
 * again. The activity's ButterKnife.bind(this) call reaches bind, which looks up each id in source
 * through the Finder and casts the result to the field's declared type. unbind clears the same
 * fields so the activity no longer holds the views. Each field set in bind is cleared in unbind,
 * so a field added to one method must be added to the other.
 */
package me.almeza.kandroid.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

/**
 * The type bound lets the same binder fill the fields of BuyTreasureActivityZS or of any subclass
 * of it.
 */
public class BuyTreasureActivityZS$$ViewBinder<T extends me.almeza.kandroid.activity.order.BuyTreasureActivityZS>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for each lookup, because each view is stored in its field straight after
    // the cast.
    View view;

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, me.almeza.kandroid.R.id.backL, "field 'backL'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.pro_product_name, "field 'proProductName'");
    target.proProductName = finder.castView(view, me.almeza.kandroid.R.id.pro_product_name, "field 'proProductName'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productNmae, "field 'treasureProductNmae'");
    target.treasureProductNmae = finder.castView(view, me.almeza.kandroid.R.id.treasure_productNmae, "field 'treasureProductNmae'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productValidity, "field 'treasureProductValidity'");
    target.treasureProductValidity = finder.castView(view, me.almeza.kandroid.R.id.treasure_productValidity, "field 'treasureProductValidity'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productEarnings, "field 'treasureProductEarnings'");
    target.treasureProductEarnings = finder.castView(view, me.almeza.kandroid.R.id.treasure_productEarnings, "field 'treasureProductEarnings'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.productEarnings, "field 'productEarnings'");
    target.productEarnings = finder.castView(view, me.almeza.kandroid.R.id.productEarnings, "field 'productEarnings'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    target.treasureProductMinimum = finder.castView(view, me.almeza.kandroid.R.id.treasure_product_minimum, "field 'treasureProductMinimum'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_productName, "field 'treasureBuyZsProductName'");
    target.treasureBuyZsProductName = finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_productName, "field 'treasureBuyZsProductName'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_money_layout, "field 'treasureBuyZsMoneyLayout'");
    target.treasureBuyZsMoneyLayout = finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_money_layout, "field 'treasureBuyZsMoneyLayout'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_style_layout, "field 'treasureBuyZsStyleLayout'");
    target.treasureBuyZsStyleLayout = finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_style_layout, "field 'treasureBuyZsStyleLayout'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_color_layout, "field 'treasureBuyZsColorLayout'");
    target.treasureBuyZsColorLayout = finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_color_layout, "field 'treasureBuyZsColorLayout'");

    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = finder.castView(view, me.almeza.kandroid.R.id.pro_buybtn, "field 'proBuyBtn'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.proProductName = null;
    target.treasureProductNmae = null;
    target.treasureProductValidity = null;
    target.treasureProductEarnings = null;
    target.productEarnings = null;
    target.treasureProductMinimum = null;
    target.treasureBuyZsProductName = null;
    target.treasureBuyZsMoneyLayout = null;
    target.treasureBuyZsStyleLayout = null;
    target.treasureBuyZsColorLayout = null;
    target.proBuyBtn = null;
  }
}
