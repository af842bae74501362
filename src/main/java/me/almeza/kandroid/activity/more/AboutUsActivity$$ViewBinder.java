/*
 * Binds the eleven about-screen views onto AboutUsActivity's fields and nulls them in unbind. Each
 * id is looked up as a required view in the given source. Fields declared as plain View take the
 * result directly, and the rest go through castView to reach their TextView, TableRow or
 * LinearLayout type.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what the failure message shows when this id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.about_us_update, "field 'aboutUsUpdate'");
    // There is no cast here because aboutUsUpdate is declared as View; changing its declared type
    // in the activity would need a castView call like the others.
    target.aboutUsUpdate = view;
    view = finder.findRequiredView(source, R.id.tr_agrrement, "field 'trAgrrement'");
    target.trAgrrement = finder.castView(view, R.id.tr_agrrement, "field 'trAgrrement'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.version_update, "field 'versionUpdate'");
    target.versionUpdate = finder.castView(view, R.id.version_update, "field 'versionUpdate'");
    view = finder.findRequiredView(source, R.id.tr_servicePhone, "field 'trServicePhone'");
    target.trServicePhone = view;
    view = finder.findRequiredView(source, R.id.tr_serviceWechat, "field 'trServiceWechat'");
    target.trServiceWechat = view;
    view = finder.findRequiredView(source, R.id.tr_serviceEmail, "field 'trServiceEmail'");
    target.trServiceEmail = view;
    view = finder.findRequiredView(source, R.id.about_us_phone, "field 'aboutUsPhone'");
    target.aboutUsPhone = finder.castView(view, R.id.about_us_phone, "field 'aboutUsPhone'");
    view = finder.findRequiredView(source, R.id.about_us_wechat, "field 'aboutUsWechat'");
    target.aboutUsWechat = finder.castView(view, R.id.about_us_wechat, "field 'aboutUsWechat'");
    view = finder.findRequiredView(source, R.id.about_us_email, "field 'aboutUsEmail'");
    target.aboutUsEmail = finder.castView(view, R.id.about_us_email, "field 'aboutUsEmail'");
  }

  /**
   * Clears every field set in bind, so any field added to bind needs a matching null here, or the
   * old views stay referenced.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.aboutUsUpdate = null;
    target.trAgrrement = null;
    target.versionName = null;
    target.versionUpdate = null;
    target.trServicePhone = null;
    target.trServiceWechat = null;
    target.trServiceEmail = null;
    target.aboutUsPhone = null;
    target.aboutUsWechat = null;
    target.aboutUsEmail = null;
  }
}
