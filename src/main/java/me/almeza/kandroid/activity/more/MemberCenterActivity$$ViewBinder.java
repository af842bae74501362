/*
 * Butter Knife binder for the member center screen. It looks up the fourteen views the activity
 * declares: the back layout, the logout button, the user name label, the five clickable rows, the
 * four status labels and the two member icons. Each view is cast to the type of its field and
 * assigned directly, so the fields are package-visible rather than private. unbind sets every one
 * of those fields back to null, so the activity no longer holds any views after unbinding.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class MemberCenterActivity$$ViewBinder<T extends MemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows the same pattern. findRequiredView fails if the id is missing
    // from the layout, and castView fails if the view is not the field's type, with the quoted
    // text naming the field.
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = (View) finder.findRequiredView(source, R.id.btn_out_login, "field 'btnOutLogin'");
    target.btnOutLogin = (Button) finder.castView(view, R.id.btn_out_login, "field 'btnOutLogin'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.tr_share, "field 'trShare'");
    target.trShare = (TableRow) finder.castView(view, R.id.tr_share, "field 'trShare'");
    view = (View) finder.findRequiredView(source, R.id.tr_authuser, "field 'trAuthuser'");
    target.trAuthuser = (TableRow) finder.castView(view, R.id.tr_authuser, "field 'trAuthuser'");
    view = (View) finder.findRequiredView(source, R.id.tr_bankcard, "field 'trBankcard'");
    target.trBankcard = (TableRow) finder.castView(view, R.id.tr_bankcard, "field 'trBankcard'");
    view = (View) finder.findRequiredView(source, R.id.tr_safe, "field 'trSafe'");
    target.trSafe = (TableRow) finder.castView(view, R.id.tr_safe, "field 'trSafe'");
    view = (View) finder.findRequiredView(source, R.id.tr_address, "field 'trAddress'");
    target.trAddress = (TableRow) finder.castView(view, R.id.tr_address, "field 'trAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_myshare_code, "field 'tvMyshareCode'");
    target.tvMyshareCode = (TextView) finder.castView(view, R.id.tv_myshare_code, "field 'tvMyshareCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_is_authuser, "field 'tvIsAuthuser'");
    target.tvIsAuthuser = (TextView) finder.castView(view, R.id.tv_is_authuser, "field 'tvIsAuthuser'");
    view = (View) finder.findRequiredView(source, R.id.tv_is_set_paypwd, "field 'tvIsSetPaypwd'");
    target.tvIsSetPaypwd = (TextView) finder.castView(view, R.id.tv_is_set_paypwd, "field 'tvIsSetPaypwd'");
    view = (View) finder.findRequiredView(source, R.id.tv_is_bankcard, "field 'tvIsBankcard'");
    target.tvIsBankcard = (TextView) finder.castView(view, R.id.tv_is_bankcard, "field 'tvIsBankcard'");
    // The two icons are looked up like the other views, but the activity only changes the agent
    // icon's visibility, and only after the status request returns.
    view = (View) finder.findRequiredView(source, R.id.member_ico, "field 'memberIco'");
    target.memberIco = (ImageView) finder.castView(view, R.id.member_ico, "field 'memberIco'");
    view = (View) finder.findRequiredView(source, R.id.member_ico_agent, "field 'memberIcoAgent'");
    target.memberIcoAgent = (ImageView) finder.castView(view, R.id.member_ico_agent, "field 'memberIcoAgent'");
  }

  /**
   * Clears the same fourteen fields that bind assigns. A field added to bind without a matching
   * line here would keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.btnOutLogin = null;
    target.tvUserName = null;
    target.trShare = null;
    target.trAuthuser = null;
    target.trBankcard = null;
    target.trSafe = null;
    target.trAddress = null;
    target.tvMyshareCode = null;
    target.tvIsAuthuser = null;
    target.tvIsSetPaypwd = null;
    target.tvIsBankcard = null;
    target.memberIco = null;
    target.memberIcoAgent = null;
  }
}
