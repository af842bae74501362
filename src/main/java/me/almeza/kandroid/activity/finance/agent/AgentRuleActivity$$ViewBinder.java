/*
 * Binds AgentRuleActivity's back control and web view by id from source, casting each to its field
 * type. unbind sets both fields to null.
 */
package me.almeza.kandroid.activity.finance.agent;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class AgentRuleActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.agent.AgentRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // findRequiredView fails the bind with the quoted field name if this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
    target.goldOwnerRule = finder.castView(view, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.goldOwnerRule = null;
  }
}
