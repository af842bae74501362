/*
 * Connects each bound field of BigOwnerActivity to its view in the inflated layout, and clears
 * those references again on unbind. bind looks up every view by resource id through the finder and
 * casts it to the field's declared type. unbind sets the same twelve fields back to null, so the
 * activity no longer holds its views.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

/**
 * The type parameter lets this binder serve any subclass of BigOwnerActivity, since all fields are
 * assigned through T.
 */
public class BigOwnerActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.BigOwnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes binding fail instead of leaving the field
    // null. The quoted string names the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_recomend, "field 'tvRecomend'");
    target.tvRecomend = finder.castView(view, R.id.tv_recomend, "field 'tvRecomend'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_firstOwner, "field 'tvFirstOwner'");
    target.tvFirstOwner = finder.castView(view, R.id.tv_firstOwner, "field 'tvFirstOwner'");
    view = finder.findRequiredView(source, R.id.tv_total_coin, "field 'tvTotalCoin'");
    target.tvTotalCoin = finder.castView(view, R.id.tv_total_coin, "field 'tvTotalCoin'");
    view = finder.findRequiredView(source, R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
    target.goldCoinDetailBtn = finder.castView(view, R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
    // backL is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tr_recommend, "field 'trRecommend'");
    target.trRecommend = finder.castView(view, R.id.tr_recommend, "field 'trRecommend'");
    view = finder.findRequiredView(source, R.id.tr_level, "field 'trLevel'");
    target.trLevel = finder.castView(view, R.id.tr_level, "field 'trLevel'");
    view = finder.findRequiredView(source, R.id.tr_firstOwner, "field 'trFirstOwner'");
    target.trFirstOwner = finder.castView(view, R.id.tr_firstOwner, "field 'trFirstOwner'");
    view = finder.findRequiredView(source, R.id.tr_backNow, "field 'trBackNow'");
    target.trBackNow = finder.castView(view, R.id.tr_backNow, "field 'trBackNow'");
    view = finder.findRequiredView(source, R.id.tr_detail, "field 'trDetail'");
    target.trDetail = finder.castView(view, R.id.tr_detail, "field 'trDetail'");
    view = finder.findRequiredView(source, R.id.tr_rule, "field 'trRule'");
    target.trRule = finder.castView(view, R.id.tr_rule, "field 'trRule'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fields must not be used, because every one of them is null from here on.
    target.tvRecomend = null;
    target.tvLevel = null;
    target.tvFirstOwner = null;
    target.tvTotalCoin = null;
    target.goldCoinDetailBtn = null;
    target.backL = null;
    target.trRecommend = null;
    target.trLevel = null;
    target.trFirstOwner = null;
    target.trBackNow = null;
    target.trDetail = null;
    target.trRule = null;
  }
}
