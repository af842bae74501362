/*
 * Wires the views of the identity-verification form into the target activity's fields and clears
 * them again. bind looks up each required view by resource ID in the given source, casts it to the
 * field's declared type and stores it. unbind nulls the same seven fields.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class AuthuserActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.AuthuserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is stored as a plain View, so it needs no cast. The quoted field name only labels the
    // error ButterKnife raises when the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.name_editText, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.name_editText, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.card_id_editText, "field 'cardIdEdit'");
    target.cardIdEdit = finder.castView(view, R.id.card_id_editText, "field 'cardIdEdit'");
    view = finder.findRequiredView(source, R.id.bank_card_editText, "field 'bankCardEdit'");
    target.bankCardEdit = finder.castView(view, R.id.bank_card_editText, "field 'bankCardEdit'");
    view = finder.findRequiredView(source, R.id.mobile_editText, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.mobile_editText, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.op_btn, "field 'opBtn'");
    target.opBtn = finder.castView(view, R.id.op_btn, "field 'opBtn'");
    view = finder.findRequiredView(source, R.id.erorr_code_tv, "field 'erorrCodeTv'");
    target.erorrCodeTv = finder.castView(view, R.id.erorr_code_tv, "field 'erorrCodeTv'");
  }

  /**
   * This must null exactly the fields that bind sets. A field added to bind but not here would
   * keep its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.nameEdit = null;
    target.cardIdEdit = null;
    target.bankCardEdit = null;
    target.mobileEdit = null;
    target.opBtn = null;
    target.erorrCodeTv = null;
  }
}
