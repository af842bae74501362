/*
 * Connects the five views of MyCurrentActivity's layout to its package-visible fields and later
 * drops them. bind looks up each id with findRequiredView, so a view missing from the layout is an
 * error. It casts only the two targets typed narrower than View, and the three plain View fields
 * take the lookup result as is. unbind nulls the same five fields so the activity stops
 * referencing its views.
 */
package me.almeza.kandroid.activity.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.almeza.kandroid.R;

// Generated code from Butter Knife. Do not modify!
public class MyCurrentActivity$$ViewBinder<T extends MyCurrentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;

    view = finder.findRequiredView(source, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    target.tvCurrentBalance = finder.castView(view, R.id.tv_current_balance, "field 'tvCurrentBalance'");

    view = finder.findRequiredView(source, R.id.currntDetail, "field 'currntDetail'");
    target.currntDetail = finder.castView(view, R.id.currntDetail, "field 'currntDetail'");

    view = finder.findRequiredView(source, R.id.currentBy_btn, "field 'currentByBtn'");
    target.currentByBtn = view;

    view = finder.findRequiredView(source, R.id.currentSell_btn, "field 'currentSellBtn'");
    target.currentSellBtn = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.tvCurrentBalance = null;
    target.currntDetail = null;
    target.currentByBtn = null;
    target.currentSellBtn = null;
  }
}
