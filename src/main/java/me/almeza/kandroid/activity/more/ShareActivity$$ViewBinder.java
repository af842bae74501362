/*
 * Connects the six view fields of ShareActivity to views of the inflated layout, and clears them
 * again. bind finds each required id, casts the view to the field's declared type and assigns it.
 * A layout lacking one of the ids, or holding a view of another type, therefore fails at binding
 * time.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    // The share_qr_img id is bound to the field named shareBqImg, the image view that later shows
    // the generated QR code.
    view = finder.findRequiredView(source, R.id.share_qr_img, "field 'shareBqImg'");
    target.shareBqImg = finder.castView(view, R.id.share_qr_img, "field 'shareBqImg'");
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.recommendCode, "field 'recommendCode'");
    target.recommendCode = finder.castView(view, R.id.recommendCode, "field 'recommendCode'");
  }

  /**
   * Clears every field assigned in bind, in the same order, so no view reference is kept after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.shareBtn = null;
    target.shareBqImg = null;
    target.goldJournalListViewId = null;
    target.loadMore = null;
    target.recommendCode = null;
  }
}
