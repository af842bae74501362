package me.almeza.kandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class BuyTreasureActivityZS$$ViewBinder<T extends me.almeza.kandroid.activity.order.BuyTreasureActivityZS>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;

    // findRequiredView throws when the layout lacks the id, naming the field in the message.
    // castView does the same when the view's type does not fit the field.
    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, me.almeza.kandroid.R.id.backL, "field 'backL'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.pro_product_name, "field 'proProductName'");
    target.proProductName = (TextView) finder.castView(view, me.almeza.kandroid.R.id.pro_product_name, "field 'proProductName'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productNmae, "field 'treasureProductNmae'");
    target.treasureProductNmae = (TextView) finder.castView(view, me.almeza.kandroid.R.id.treasure_productNmae, "field 'treasureProductNmae'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productValidity, "field 'treasureProductValidity'");
    target.treasureProductValidity = (TextView) finder.castView(view, me.almeza.kandroid.R.id.treasure_productValidity, "field 'treasureProductValidity'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_productEarnings, "field 'treasureProductEarnings'");
    target.treasureProductEarnings = (TextView) finder.castView(view, me.almeza.kandroid.R.id.treasure_productEarnings, "field 'treasureProductEarnings'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.productEarnings, "field 'productEarnings'");
    target.productEarnings = (TextView) finder.castView(view, me.almeza.kandroid.R.id.productEarnings, "field 'productEarnings'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    target.treasureProductMinimum = (TextView) finder.castView(view, me.almeza.kandroid.R.id.treasure_product_minimum, "field 'treasureProductMinimum'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_productName, "field 'treasureBuyZsProductName'");
    target.treasureBuyZsProductName = (TextView) finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_productName, "field 'treasureBuyZsProductName'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_money_layout, "field 'treasureBuyZsMoneyLayout'");
    target.treasureBuyZsMoneyLayout = (LinearLayout) finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_money_layout, "field 'treasureBuyZsMoneyLayout'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_style_layout, "field 'treasureBuyZsStyleLayout'");
    target.treasureBuyZsStyleLayout = (LinearLayout) finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_style_layout, "field 'treasureBuyZsStyleLayout'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.treasure_buy_zs_color_layout, "field 'treasureBuyZsColorLayout'");
    target.treasureBuyZsColorLayout = (LinearLayout) finder.castView(view, me.almeza.kandroid.R.id.treasure_buy_zs_color_layout, "field 'treasureBuyZsColorLayout'");

    view = (View) finder.findRequiredView(source, me.almeza.kandroid.R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = (Button) finder.castView(view, me.almeza.kandroid.R.id.pro_buybtn, "field 'proBuyBtn'");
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
