/*
 * Binds the seven views GoldCoinExchangeActivity uses. bind finds each required view by id in
 * source and casts it to the field's declared type. unbind clears every one of those fields to
 * null, so the activity no longer holds the views.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class GoldCoinExchangeActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.GoldCoinExchangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gold_coin_exchange_num, "field 'goldCoinExchangeNum'");
        target.goldCoinExchangeNum = (TextView) finder.castView(view, R.id.gold_coin_exchange_num, "field 'goldCoinExchangeNum'");
        view = finder.findRequiredView(source, R.id.gold_coin_exchange_edt, "field 'goldCoinExchangeEdt'");
        target.goldCoinExchangeEdt = (EditText) finder.castView(view, R.id.gold_coin_exchange_edt, "field 'goldCoinExchangeEdt'");
        // gold_coin_exchange_money_edt is cast to TextView to match its field. The activity only
        // sets text on it to show the computed amount.
        view = finder.findRequiredView(source, R.id.gold_coin_exchange_money_edt, "field 'goldCoinExchangeMoneyEdt'");
        target.goldCoinExchangeMoneyEdt = (TextView) finder.castView(view, R.id.gold_coin_exchange_money_edt, "field 'goldCoinExchangeMoneyEdt'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        // goldCoinDetailBtn and backL are typed View, so they are assigned without castView.
        view = finder.findRequiredView(source, R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
        target.goldCoinDetailBtn = view;
        view = finder.findRequiredView(source, R.id.iv_big_owner_rule, "field 'ivBigOwnerRule'");
        target.ivBigOwnerRule = (ImageView) finder.castView(view, R.id.iv_big_owner_rule, "field 'ivBigOwnerRule'");
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
    }

    @Override
    public void unbind(T target) {
        // unbind must clear the same fields that bind set, so a field added to bind needs a
        // matching null here.
        target.goldCoinExchangeNum = null;
        target.goldCoinExchangeEdt = null;
        target.goldCoinExchangeMoneyEdt = null;
        target.btnSubmit = null;
        target.goldCoinDetailBtn = null;
        target.ivBigOwnerRule = null;
        target.backL = null;
    }
}
