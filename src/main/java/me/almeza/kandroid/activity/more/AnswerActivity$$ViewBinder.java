/*
 * Binds the back row and the answer WebView onto AnswerActivity, casting each required view to its
 * field type; unbind nulls both fields again.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // This is the same WebView id the page-util layout uses, but here it is bound to the field
    // goldAnswer.
    view = finder.findRequiredView(source, R.id.wv_gold_answer, "field 'goldAnswer'");
    target.goldAnswer = finder.castView(view, R.id.wv_gold_answer, "field 'goldAnswer'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldAnswer = null;
  }
}
