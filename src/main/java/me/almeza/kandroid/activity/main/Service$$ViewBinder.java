/*
 * Copies the Service fragment's views into its fields and clears them again. bind looks up each of
 * the twelve ids in source through the finder, casts all but iv_user to LinearLayout or TextView,
 * and stores them in the fragment's package-private fields, which this class can reach because it
 * shares their package. unbind sets the same twelve fields back to null. ButterKnife.bind(this,
 * view) in Service's onCreateView is what reaches bind.
 */
package me.almeza.kandroid.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class Service$$ViewBinder<T extends me.almeza.kandroid.activity.main.Service> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated layout the ids are resolved against; the quoted strings name the field
   * in the error raised when an id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_user is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'imgMemberCenter'");
    target.imgMemberCenter = view;
    view = finder.findRequiredView(source, R.id.layout_introduce_gjb, "field 'layoutIntroduceGjb'");
    // The single view variable is reused; each lookup is stored in its field before the next one
    // replaces it.
    target.layoutIntroduceGjb = finder.<LinearLayout>castView(view, R.id.layout_introduce_gjb, "field 'layoutIntroduceGjb'");
    view = finder.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer'");
    target.layoutAnswer = finder.<LinearLayout>castView(view, R.id.layout_answer, "field 'layoutAnswer'");
    view = finder.findRequiredView(source, R.id.layout_gold_price_trend, "field 'layoutGoldPriceTrend'");
    target.layoutGoldPriceTrend = finder.<LinearLayout>castView(view, R.id.layout_gold_price_trend, "field 'layoutGoldPriceTrend'");
    view = finder.findRequiredView(source, R.id.layout_remind, "field 'layoutRemind'");
    target.layoutRemind = finder.<LinearLayout>castView(view, R.id.layout_remind, "field 'layoutRemind'");
    view = finder.findRequiredView(source, R.id.layout_bankbook_draw, "field 'layoutBankbookDraw'");
    target.layoutBankbookDraw = finder.<LinearLayout>castView(view, R.id.layout_bankbook_draw, "field 'layoutBankbookDraw'");
    view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.<LinearLayout>castView(view, R.id.layout_coupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.layout_exper, "field 'layoutExper'");
    target.layoutExper = finder.<LinearLayout>castView(view, R.id.layout_exper, "field 'layoutExper'");
    view = finder.findRequiredView(source, R.id.layout_safe, "field 'layoutSafe'");
    target.layoutSafe = finder.<LinearLayout>castView(view, R.id.layout_safe, "field 'layoutSafe'");
    view = finder.findRequiredView(source, R.id.ly_about_us, "field 'lyAboutUs'");
    target.lyAboutUs = finder.<LinearLayout>castView(view, R.id.ly_about_us, "field 'lyAboutUs'");
    view = finder.findRequiredView(source, R.id.layout_service_phone, "field 'layoutServicePhone'");
    target.layoutServicePhone = finder.<LinearLayout>castView(view, R.id.layout_service_phone, "field 'layoutServicePhone'");
    view = finder.findRequiredView(source, R.id.tv_login_user, "field 'tvLoginUser'");
    target.tvLoginUser = finder.<TextView>castView(view, R.id.tv_login_user, "field 'tvLoginUser'");
  }

  /**
   * Clears the fields in the same order bind set them; afterwards they hold no views until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.imgMemberCenter = null;
    target.layoutIntroduceGjb = null;
    target.layoutAnswer = null;
    target.layoutGoldPriceTrend = null;
    target.layoutRemind = null;
    target.layoutBankbookDraw = null;
    target.layoutCoupon = null;
    target.layoutExper = null;
    target.layoutSafe = null;
    target.lyAboutUs = null;
    target.layoutServicePhone = null;
    target.tvLoginUser = null;
  }
}
