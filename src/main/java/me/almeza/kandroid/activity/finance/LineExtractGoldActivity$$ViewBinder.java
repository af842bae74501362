/*
 * Binds the gold extraction screen's views to its fields and releases them again. bind looks up
 * each view by its resource id in the source and casts it to the field's type, then stores it on
 * the target; unbind clears the same fields.
 */
package me.almeza.kandroid.activity.finance;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class LineExtractGoldActivity$$ViewBinder<T extends me.almeza.kandroid.activity.finance.LineExtractGoldActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Each lookup uses findRequiredView, which in ButterKnife throws if the id is absent from the
     * layout, and the quoted field name goes into that error message. castView then casts the view
     * to the field's declared type, such as Button or RadioButton, so a layout whose view type
     * differs from the field fails here, not later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = finder.castView(view, R.id.backL, "field 'backL'");
        view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
        target.layoutAddress = finder.castView(view, R.id.layout_address, "field 'layoutAddress'");
        view = finder.findRequiredView(source, R.id.tv_line_extract_journal, "field 'lineExtractJournal'");
        target.lineExtractJournal = finder.castView(view, R.id.tv_line_extract_journal, "field 'lineExtractJournal'");
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.tv_default_address, "field 'tvDefaultAddress'");
        target.tvDefaultAddress = finder.castView(view, R.id.tv_default_address, "field 'tvDefaultAddress'");
        view = finder.findRequiredView(source, R.id.et_extract_num, "field 'etExtractNum'");
        target.etExtractNum = finder.castView(view, R.id.et_extract_num, "field 'etExtractNum'");
        view = finder.findRequiredView(source, R.id.tb_size10, "field 'tbSize10'");
        target.tbSize10 = finder.castView(view, R.id.tb_size10, "field 'tbSize10'");
        view = finder.findRequiredView(source, R.id.tb_size20, "field 'tbSize20'");
        target.tbSize20 = finder.castView(view, R.id.tb_size20, "field 'tbSize20'");
        view = finder.findRequiredView(source, R.id.tb_size50, "field 'tbSize50'");
        target.tbSize50 = finder.castView(view, R.id.tb_size50, "field 'tbSize50'");
        view = finder.findRequiredView(source, R.id.tb_size100, "field 'tbSize100'");
        target.tbSize100 = finder.castView(view, R.id.tb_size100, "field 'tbSize100'");
        view = finder.findRequiredView(source, R.id.tb_store01, "field 'tbStore01'");
        target.tbStore01 = finder.castView(view, R.id.tb_store01, "field 'tbStore01'");
        view = finder.findRequiredView(source, R.id.tb_store02, "field 'tbStore02'");
        target.tbStore02 = finder.castView(view, R.id.tb_store02, "field 'tbStore02'");
    }

    /**
     * Sets every field that bind filled back to null so the target no longer holds references to
     * the views. After this, any handler that reads those fields would get null.
     */
    @Override public void unbind(T target)
    {
        target.backL = null;
        target.layoutAddress = null;
        target.lineExtractJournal = null;
        target.submitBtn = null;
        target.tvDefaultAddress = null;
        target.etExtractNum = null;
        target.tbSize10 = null;
        target.tbSize20 = null;
        target.tbSize50 = null;
        target.tbSize100 = null;
        target.tbStore01 = null;
        target.tbStore02 = null;
    }
}
