/*
 * Connects the Mine fragment's annotated view fields to the views in an inflated layout, and
 * clears them again. bind looks up each view by its resource id in the source, casts it to the
 * field's declared type, and stores it on the target. unbind sets every one of those fields back
 * to null. The fragment must call bind before it touches any of these fields, and it stops using
 * them after unbind.
 */
package me.almeza.kandroid.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

/**
 * Works for Mine or any subclass of it, because it writes straight into the package-visible fields
 * that Mine declares.
 */
public class Mine$$ViewBinder<T extends Mine> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields in a fixed order. findRequiredView fails with an error if an id is
   * absent from the source, and the description string names the field in that error. So a layout
   * that lacks any of these ids breaks the whole bind rather than leaving one field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair does the same two steps: it finds the view for the id, then castView converts it
    // to the field's type, such as ImageView here.
    view = finder.findRequiredView(source, R.id.iv_gold_price_trend, "field 'ivGoldPriceTrend'");
    target.ivGoldPriceTrend = finder.castView(view, R.id.iv_gold_price_trend, "field 'ivGoldPriceTrend'");
    view = finder.findRequiredView(source, R.id.layout_my_bankbook, "field 'layoutMyBankbook'");
    target.layoutMyBankbook = finder.castView(view, R.id.layout_my_bankbook, "field 'layoutMyBankbook'");
    view = finder.findRequiredView(source, R.id.layout_total_fit, "field 'layoutTotalFit'");
    target.layoutTotalFit = finder.castView(view, R.id.layout_total_fit, "field 'layoutTotalFit'");
    view = finder.findRequiredView(source, R.id.layout_sell_current, "field 'layoutSellCurrent'");
    target.layoutSellCurrent = finder.castView(view, R.id.layout_sell_current, "field 'layoutSellCurrent'");
    view = finder.findRequiredView(source, R.id.layout_extract_current, "field 'layoutExtractCurrent'");
    target.layoutExtractCurrent = finder.castView(view, R.id.layout_extract_current, "field 'layoutExtractCurrent'");
    view = finder.findRequiredView(source, R.id.layout_deposit_current, "field 'layoutDepositCurrent'");
    target.layoutDepositCurrent = finder.castView(view, R.id.layout_deposit_current, "field 'layoutDepositCurrent'");
    view = finder.findRequiredView(source, R.id.tv_total_gold, "field 'tvTotalGold'");
    target.tvTotalGold = finder.castView(view, R.id.tv_total_gold, "field 'tvTotalGold'");
    view = finder.findRequiredView(source, R.id.tv_total_gold_value, "field 'tvTotalGoldValue'");
    target.tvTotalGoldValue = finder.castView(view, R.id.tv_total_gold_value, "field 'tvTotalGoldValue'");
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    view = finder.findRequiredView(source, R.id.tv_yesterday_fit, "field 'tvYesterdayFit'");
    target.tvYesterdayFit = finder.castView(view, R.id.tv_yesterday_fit, "field 'tvYesterdayFit'");
    view = finder.findRequiredView(source, R.id.tv_total_fit, "field 'tvTotalFit'");
    target.tvTotalFit = finder.castView(view, R.id.tv_total_fit, "field 'tvTotalFit'");
    view = finder.findRequiredView(source, R.id.tv_fit_or_loss, "field 'tvFitOrLoss'");
    target.tvFitOrLoss = finder.castView(view, R.id.tv_fit_or_loss, "field 'tvFitOrLoss'");
    view = finder.findRequiredView(source, R.id.tv_current_gold, "field 'tvCurrentGold'");
    target.tvCurrentGold = finder.castView(view, R.id.tv_current_gold, "field 'tvCurrentGold'");
    view = finder.findRequiredView(source, R.id.tv_regular_gold, "field 'tvRegularGold'");
    target.tvRegularGold = finder.castView(view, R.id.tv_regular_gold, "field 'tvRegularGold'");
    // The view is stored without castView because trTreasureGold is declared as a plain View, so
    // any view type with this id is accepted.
    view = finder.findRequiredView(source, R.id.tr_treasure_gold, "field 'trTreasureGold'");
    target.trTreasureGold = view;
    view = finder.findRequiredView(source, R.id.ly_fit_or_loss, "field 'lyFitOrLoss'");
    target.lyFitOrLoss = finder.castView(view, R.id.ly_fit_or_loss, "field 'lyFitOrLoss'");
    view = finder.findRequiredView(source, R.id.tr_current_gold, "field 'trCurrentGold'");
    target.trCurrentGold = finder.castView(view, R.id.tr_current_gold, "field 'trCurrentGold'");
    view = finder.findRequiredView(source, R.id.tr_regular_gold, "field 'trRegularGold'");
    target.trRegularGold = finder.castView(view, R.id.tr_regular_gold, "field 'trRegularGold'");
    view = finder.findRequiredView(source, R.id.mine_scan_icon, "field 'mineScanIcon'");
    target.mineScanIcon = finder.castView(view, R.id.mine_scan_icon, "field 'mineScanIcon'");
    // Like trTreasureGold, trAgent is a plain View and is assigned directly.
    view = finder.findRequiredView(source, R.id.tr_agent, "field 'trAgent'");
    target.trAgent = view;
  }

  /**
   * Nulls all twenty fields that bind filled, so the target holds no references to views from a
   * destroyed layout. A field read after this returns null.
   */
  @Override public void unbind(T target) {
    target.ivGoldPriceTrend = null;
    target.layoutMyBankbook = null;
    target.layoutTotalFit = null;
    target.layoutSellCurrent = null;
    target.layoutExtractCurrent = null;
    target.layoutDepositCurrent = null;
    target.tvTotalGold = null;
    target.tvTotalGoldValue = null;
    target.tvBankbookBalance = null;
    target.tvYesterdayFit = null;
    target.tvTotalFit = null;
    target.tvFitOrLoss = null;
    target.tvCurrentGold = null;
    target.tvRegularGold = null;
    target.trTreasureGold = null;
    target.lyFitOrLoss = null;
    target.trCurrentGold = null;
    target.trRegularGold = null;
    target.mineScanIcon = null;
    target.trAgent = null;
  }
}
