/*
 * Binds GoldOwnerRuleActivity's back layout and web view by id, casting each to its field type.
 * unbind clears both fields to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class GoldOwnerRuleActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.GoldOwnerRuleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
        // The view with id gold_owner_rule_webview fills the field goldOwnerRule.
        view = finder.findRequiredView(source, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
        target.goldOwnerRule = (WebView) finder.castView(view, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.goldOwnerRule = null;
    }
}
