/*
 * Butter Knife binder that finds the back layout and the introduction WebView by id, casts each
 * one into the activity's fields, and clears both fields to null on unbind.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class IntroduceActivity$$ViewBinder<T extends IntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    // A missing id or a view that is not a WebView makes binding fail here, naming the field in
    // the quoted text.
    view = (View) finder.findRequiredView(source, R.id.wv_gold_answer, "field 'goldAnswer'");
    target.goldAnswer = (WebView) finder.castView(view, R.id.wv_gold_answer, "field 'goldAnswer'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldAnswer = null;
  }
}
