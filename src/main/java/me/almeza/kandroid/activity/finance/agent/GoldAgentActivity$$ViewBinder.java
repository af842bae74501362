/*
 * Copies the views of GoldAgentActivity's layout into its fourteen annotated fields, and clears
 * them again. bind runs once per inflated layout. For each field it finds the view by resource id
 * in source through the Finder, then casts it to the field's declared type. unbind sets the same
 * fields back to null, so the activity stops holding the views.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T is bounded by the activity, so this binder, in the same package, can write its package-private
 * fields directly.
 */
public class GoldAgentActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.agent.GoldAgentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what ButterKnife.bind was given, here the activity itself, and finder knows how to
   * search it. Every view is required: findRequiredView throws an IllegalStateException naming the
   * quoted field when the id is absent from the layout. Binding then stops at that field and
   * leaves the later fields unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared view local only carries each lookup into the cast on the next line. castView
    // throws, with the same description, if the view is not of the field's type, for example if
    // gold_coin_detail_btn were not a PercentLinearLayout.
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
    target.goldCoinDetailBtn = finder.castView(view, me.almeza.kandroid.R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, me.almeza.kandroid.R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_total_coin, "field 'tvTotalCoin'");
    target.tvTotalCoin = finder.castView(view, me.almeza.kandroid.R.id.tv_total_coin, "field 'tvTotalCoin'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_recomend, "field 'tvRecomend'");
    target.tvRecomend = finder.castView(view, me.almeza.kandroid.R.id.tv_recomend, "field 'tvRecomend'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_recommend, "field 'trRecommend'");
    target.trRecommend = finder.castView(view, me.almeza.kandroid.R.id.tr_recommend, "field 'trRecommend'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_my_sub, "field 'trMySub'");
    target.trMySub = finder.castView(view, me.almeza.kandroid.R.id.tr_my_sub, "field 'trMySub'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_sub_order, "field 'trSubOrder'");
    target.trSubOrder = finder.castView(view, me.almeza.kandroid.R.id.tr_sub_order, "field 'trSubOrder'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_agent_profit, "field 'trAgentProfit'");
    target.trAgentProfit = finder.castView(view, me.almeza.kandroid.R.id.tr_agent_profit, "field 'trAgentProfit'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_agent_profit_detail, "field 'trAgentProfitDetail'");
    target.trAgentProfitDetail = finder.castView(view, me.almeza.kandroid.R.id.tr_agent_profit_detail, "field 'trAgentProfitDetail'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_gold_coin_exchange, "field 'trGoldCoinExchange'");
    target.trGoldCoinExchange = finder.castView(view, me.almeza.kandroid.R.id.tr_gold_coin_exchange, "field 'trGoldCoinExchange'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_gold_coin_exchange_detail, "field 'trGoldCoinExchangeDetail'");
    target.trGoldCoinExchangeDetail = finder.castView(view, me.almeza.kandroid.R.id.tr_gold_coin_exchange_detail, "field 'trGoldCoinExchangeDetail'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_rule, "field 'trRule'");
    target.trRule = finder.castView(view, me.almeza.kandroid.R.id.tr_rule, "field 'trRule'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tr_invite_agent, "field 'trInviteAgent'");
    target.trInviteAgent = finder.castView(view, me.almeza.kandroid.R.id.tr_invite_agent, "field 'trInviteAgent'");
    view = finder.findRequiredView(source, me.almeza.kandroid.R.id.tv_my_sub_count, "field 'tvMySubCount'");
    target.tvMySubCount = finder.castView(view, me.almeza.kandroid.R.id.tv_my_sub_count, "field 'tvMySubCount'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order. A field added to bind must be added here
   * too, or it keeps its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.goldCoinDetailBtn = null;
    target.backL = null;
    target.tvTotalCoin = null;
    target.tvRecomend = null;
    target.trRecommend = null;
    target.trMySub = null;
    target.trSubOrder = null;
    target.trAgentProfit = null;
    target.trAgentProfitDetail = null;
    target.trGoldCoinExchange = null;
    target.trGoldCoinExchangeDetail = null;
    target.trRule = null;
    target.trInviteAgent = null;
    target.tvMySubCount = null;
  }
}
