/*
 * Binds the views of a ProTreasureActivity to its fields and clears them again. bind looks up each
 * of eight layout ids in the given source through the Finder, casts the found view to the field's
 * type and stores it on the target. unbind sets the same eight fields back to null. The quoted
 * field names only feed the messages for a missing view or a failed cast.
 */
package me.almeza.kandroid.activity.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ProTreasureActivity$$ViewBinder<T extends me.almeza.kandroid.activity.pro.ProTreasureActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout lacking any of these ids makes binding fail rather
     * than leaving a field null.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proByBtn'");
    target.proByBtn = finder.castView(view, R.id.pro_buybtn, "field 'proByBtn'");
    view = finder.findRequiredView(source, R.id.pro_name, "field 'proName'");
    target.proName = finder.castView(view, R.id.pro_name, "field 'proName'");
    view = finder.findRequiredView(source, R.id.pro_profit, "field 'proProfit'");
    target.proProfit = finder.castView(view, R.id.pro_profit, "field 'proProfit'");
    view = finder.findRequiredView(source, R.id.pro_time, "field 'proTime'");
    target.proTime = finder.castView(view, R.id.pro_time, "field 'proTime'");
    view = finder.findRequiredView(source, R.id.treasure_product_minimum_dec, "field 'treasureProductMinimumDec'");
    target.treasureProductMinimumDec = finder.castView(view, R.id.treasure_product_minimum_dec, "field 'treasureProductMinimumDec'");
    view = finder.findRequiredView(source, R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    target.treasureProductMinimum = finder.castView(view, R.id.treasure_product_minimum, "field 'treasureProductMinimum'");
    view = finder.findRequiredView(source, R.id.treasure_fee, "field 'treasureFee'");
    target.treasureFee = finder.castView(view, R.id.treasure_fee, "field 'treasureFee'");
  }

  /**
   * Dropping the references lets the views be collected; any field read after this call gives
   * null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proByBtn = null;
    target.proName = null;
    target.proProfit = null;
    target.proTime = null;
    target.treasureProductMinimumDec = null;
    target.treasureProductMinimum = null;
    target.treasureFee = null;
  }
}
