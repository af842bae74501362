/*
 * Connects each view field of the Index fragment to its widget in an inflated layout, and later
 * clears those fields. bind looks up every id through the ButterKnife Finder against the given
 * source and stores the result on the target; it casts to the field's declared type wherever that
 * type is narrower than View. unbind sets the same fields back to null. bind must run before any
 * code reads these fields, and after unbind they are only valid again once bind runs again.
 */
package me.almeza.kandroid.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HorizonScrollTextView;
import me.almeza.kandroid.util.SlideShowView;

/**
 * The type parameter is bounded by Index, so this binder fills Index's package-visible fields
 * directly on any Index instance passed as target.
 */
public class Index$$ViewBinder<T extends me.almeza.kandroid.activity.main.Index> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root View handed to ButterKnife.bind (in Index, the inflated frag_index2
   * layout). Each lookup is required: if an id is absent, the Finder fails with an error built
   * from the quoted field description, and binding stops at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's type, here Button. A layout widget of a
    // different class makes it fail with the same field description.
    view = finder.findRequiredView(source, R.id.index_current_buyBtn, "field 'indexCurrentBuyBtn'");
    target.indexCurrentBuyBtn = finder.castView(view, R.id.index_current_buyBtn, "field 'indexCurrentBuyBtn'");
    view = finder.findRequiredView(source, R.id.index_tv_goldprice, "field 'indexTvGoldprice'");
    // Kept as a plain View because the fragment only attaches a click listener to it, so no cast
    // is needed.
    target.indexTvGoldprice = view;
    view = finder.findRequiredView(source, R.id.index_sc_price, "field 'indexScPrice'");
    target.indexScPrice = finder.castView(view, R.id.index_sc_price, "field 'indexScPrice'");
    view = finder.findRequiredView(source, R.id.index_pro_new_user, "field 'indexProNewUser'");
    target.indexProNewUser = finder.castView(view, R.id.index_pro_new_user, "field 'indexProNewUser'");
    view = finder.findRequiredView(source, R.id.index_pro_share, "field 'indexProShare'");
    target.indexProShare = finder.castView(view, R.id.index_pro_share, "field 'indexProShare'");
    view = finder.findRequiredView(source, R.id.index_pro_fit1, "field 'indexProFit1'");
    target.indexProFit1 = finder.castView(view, R.id.index_pro_fit1, "field 'indexProFit1'");
    view = finder.findRequiredView(source, R.id.index_proTerme1, "field 'indexProTerme1'");
    target.indexProTerme1 = finder.castView(view, R.id.index_proTerme1, "field 'indexProTerme1'");
    view = finder.findRequiredView(source, R.id.index_pro_fit2, "field 'indexProFit2'");
    target.indexProFit2 = finder.castView(view, R.id.index_pro_fit2, "field 'indexProFit2'");
    view = finder.findRequiredView(source, R.id.index_proTerme2, "field 'indexProTerme2'");
    target.indexProTerme2 = finder.castView(view, R.id.index_proTerme2, "field 'indexProTerme2'");
    view = finder.findRequiredView(source, R.id.index_pro_fit3, "field 'indexProFit3'");
    target.indexProFit3 = finder.castView(view, R.id.index_pro_fit3, "field 'indexProFit3'");
    view = finder.findRequiredView(source, R.id.index_proTerme3, "field 'indexProTerme3'");
    target.indexProTerme3 = finder.castView(view, R.id.index_proTerme3, "field 'indexProTerme3'");
    // The three product rows are plain Views because only their ids and click listeners are used.
    // The click handler tells them apart by id.
    view = finder.findRequiredView(source, R.id.index_pro_01, "field 'indexPro01'");
    target.indexPro01 = view;
    view = finder.findRequiredView(source, R.id.index_pro_02, "field 'indexPro02'");
    target.indexPro02 = view;
    view = finder.findRequiredView(source, R.id.index_pro_03, "field 'indexPro03'");
    target.indexPro03 = view;
    view = finder.findRequiredView(source, R.id.pro_safe_bill, "field 'proSafeBill'");
    target.proSafeBill = finder.castView(view, R.id.pro_safe_bill, "field 'proSafeBill'");
    view = finder.findRequiredView(source, R.id.indexPrice, "field 'indexPriceTxt'");
    target.indexPriceTxt = finder.castView(view, R.id.indexPrice, "field 'indexPriceTxt'");
    view = finder.findRequiredView(source, R.id.priceRefresh, "field 'priceRefresh'");
    target.priceRefresh = finder.castView(view, R.id.priceRefresh, "field 'priceRefresh'");
    // Cast to the app's SlideShowView so the fragment can call initUI on it with the banner list.
    view = finder.findRequiredView(source, R.id.slideshowView, "field 'slideshowView'");
    target.slideshowView = finder.castView(view, R.id.slideshowView, "field 'slideshowView'");
    view = finder.findRequiredView(source, R.id.index_marquee_shtdown_txt, "field 'indexMarqueeShtdownTxt'");
    target.indexMarqueeShtdownTxt = finder.castView(view, R.id.index_marquee_shtdown_txt, "field 'indexMarqueeShtdownTxt'");
    // Marquee container stored as a plain View; the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.index_marquee_view, "field 'indexMarqueeView'");
    target.indexMarqueeView = view;
    view = finder.findRequiredView(source, R.id.index_marquee_txt, "field 'indexMarqueeTxt'");
    target.indexMarqueeTxt = finder.castView(view, R.id.index_marquee_txt, "field 'indexMarqueeTxt'");
    // The gold-amount counter is split into one TextView per digit: two for tons, three for
    // kilograms and three for grams.
    view = finder.findRequiredView(source, R.id.index_ton_01, "field 'indexTon01'");
    target.indexTon01 = finder.castView(view, R.id.index_ton_01, "field 'indexTon01'");
    view = finder.findRequiredView(source, R.id.index_ton_02, "field 'indexTon02'");
    target.indexTon02 = finder.castView(view, R.id.index_ton_02, "field 'indexTon02'");
    view = finder.findRequiredView(source, R.id.index_kg_01, "field 'indexKg01'");
    target.indexKg01 = finder.castView(view, R.id.index_kg_01, "field 'indexKg01'");
    view = finder.findRequiredView(source, R.id.index_kg_02, "field 'indexKg02'");
    target.indexKg02 = finder.castView(view, R.id.index_kg_02, "field 'indexKg02'");
    view = finder.findRequiredView(source, R.id.index_kg_03, "field 'indexKg03'");
    target.indexKg03 = finder.castView(view, R.id.index_kg_03, "field 'indexKg03'");
    view = finder.findRequiredView(source, R.id.index_g_01, "field 'indexG01'");
    target.indexG01 = finder.castView(view, R.id.index_g_01, "field 'indexG01'");
    view = finder.findRequiredView(source, R.id.index_g_02, "field 'indexG02'");
    target.indexG02 = finder.castView(view, R.id.index_g_02, "field 'indexG02'");
    view = finder.findRequiredView(source, R.id.index_g_03, "field 'indexG03'");
    target.indexG03 = finder.castView(view, R.id.index_g_03, "field 'indexG03'");
    view = finder.findRequiredView(source, R.id.indexRegTxt, "field 'indexRegTxt'");
    target.indexRegTxt = finder.castView(view, R.id.indexRegTxt, "field 'indexRegTxt'");
    view = finder.findRequiredView(source, R.id.indexInvTxt, "field 'indexInvTxt'");
    target.indexInvTxt = finder.castView(view, R.id.indexInvTxt, "field 'indexInvTxt'");
  }

  /**
   * Nulls every field assigned in bind, in the same order, so the fragment holds no references to
   * a destroyed view hierarchy. Asynchronous callbacks that run after this see null, which is why
   * several Index methods check fields such as priceRefresh or indexProFit1 before use.
   */
  @Override public void unbind(T target) {
    target.indexCurrentBuyBtn = null;
    target.indexTvGoldprice = null;
    target.indexScPrice = null;
    target.indexProNewUser = null;
    target.indexProShare = null;
    target.indexProFit1 = null;
    target.indexProTerme1 = null;
    target.indexProFit2 = null;
    target.indexProTerme2 = null;
    target.indexProFit3 = null;
    target.indexProTerme3 = null;
    target.indexPro01 = null;
    target.indexPro02 = null;
    target.indexPro03 = null;
    target.proSafeBill = null;
    target.indexPriceTxt = null;
    target.priceRefresh = null;
    target.slideshowView = null;
    target.indexMarqueeShtdownTxt = null;
    target.indexMarqueeView = null;
    target.indexMarqueeTxt = null;
    target.indexTon01 = null;
    target.indexTon02 = null;
    target.indexKg01 = null;
    target.indexKg02 = null;
    target.indexKg03 = null;
    target.indexG01 = null;
    target.indexG02 = null;
    target.indexG03 = null;
    target.indexRegTxt = null;
    target.indexInvTxt = null;
  }
}
