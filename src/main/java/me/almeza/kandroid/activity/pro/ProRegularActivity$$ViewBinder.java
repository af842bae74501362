/*
 * Ties the eight widget fields of the regular gold detail screen to views in its layout: two
 * action buttons, a back link and five text labels. For each one, bind finds the view by id and
 * casts it to the field's declared type. unbind sets the same eight fields back to null, so the
 * screen stops referencing its views.
 */
package me.almeza.kandroid.activity.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ProRegularActivity$$ViewBinder<T extends ProRegularActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each lookup is only a label, used in the error raised when the view is
   * missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_end_desc, "field 'proEndDesc'");
    target.proEndDesc = finder.castView(view, R.id.pro_end_desc, "field 'proEndDesc'");
    view = finder.findRequiredView(source, R.id.pro_fit_desc, "field 'proFitDesc'");
    target.proFitDesc = finder.castView(view, R.id.pro_fit_desc, "field 'proFitDesc'");
    view = finder.findRequiredView(source, R.id.pro_transfer_btn, "field 'proTransferBtn'");
    target.proTransferBtn = finder.castView(view, R.id.pro_transfer_btn, "field 'proTransferBtn'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proByBtn'");
    target.proByBtn = finder.castView(view, R.id.pro_buybtn, "field 'proByBtn'");
    view = finder.findRequiredView(source, R.id.pro_name, "field 'proName'");
    target.proName = finder.castView(view, R.id.pro_name, "field 'proName'");
    view = finder.findRequiredView(source, R.id.pro_profit, "field 'proProfit'");
    target.proProfit = finder.castView(view, R.id.pro_profit, "field 'proProfit'");
    view = finder.findRequiredView(source, R.id.pro_time, "field 'proTime'");
    target.proTime = finder.castView(view, R.id.pro_time, "field 'proTime'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.proEndDesc = null;
    target.proFitDesc = null;
    target.proTransferBtn = null;
    target.proByBtn = null;
    target.proName = null;
    target.proProfit = null;
    target.proTime = null;
  }
}
