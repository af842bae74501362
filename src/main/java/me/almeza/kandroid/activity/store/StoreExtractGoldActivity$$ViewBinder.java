/*
 * Binds the views of StoreExtractGoldActivity's layout to its fields when bind is called, and
 * clears them again in unbind. Each view is looked up by resource ID in the given source and then
 * cast to the type of the field it fills. unbind nulls every field that bind set, so bind has to
 * run before the activity touches any of these views.
 */
package me.almeza.kandroid.activity.store;

import android.view.View;

import butterknife.ButterKnife;

import me.almeza.kandroid.R;

public class StoreExtractGoldActivity$$ViewBinder<T extends StoreExtractGoldActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with an exception naming the field when the ID is missing from
		// the layout, so a layout change shows up at bind time rather than later.
		view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
		target.backL = finder.castView(view, R.id.backL, "field 'backL'");
		view = finder.findRequiredView(source, R.id.tv_extract_journal, "field 'tvExtractJournal'");
		target.tvExtractJournal = finder.castView(view, R.id.tv_extract_journal, "field 'tvExtractJournal'");
		view = finder.findRequiredView(source, R.id.layout_to_other, "field 'layoutToOther'");
		// No cast step here because the target field is declared as a plain View.
		target.layoutToOther = view;
		view = finder.findRequiredView(source, R.id.tv_gold_name, "field 'tvGoldName'");
		target.tvGoldName = finder.castView(view, R.id.tv_gold_name, "field 'tvGoldName'");
		view = finder.findRequiredView(source, R.id.et_amountk, "field 'etAmountk'");
		target.etAmountk = finder.castView(view, R.id.et_amountk, "field 'etAmountk'");
		view = finder.findRequiredView(source, R.id.extract_spinner, "field 'extractSpinner'");
		target.extractSpinner = finder.castView(view, R.id.extract_spinner, "field 'extractSpinner'");
		view = finder.findRequiredView(source, R.id.gold_store_address, "field 'goldStoreAddress'");
		target.goldStoreAddress = finder.castView(view, R.id.gold_store_address, "field 'goldStoreAddress'");
		view = finder.findRequiredView(source, R.id.tb_size10, "field 'tbSize10'");
		target.tbSize10 = finder.castView(view, R.id.tb_size10, "field 'tbSize10'");
		view = finder.findRequiredView(source, R.id.tb_size20, "field 'tbSize20'");
		target.tbSize20 = finder.castView(view, R.id.tb_size20, "field 'tbSize20'");
		view = finder.findRequiredView(source, R.id.tb_size50, "field 'tbSize50'");
		target.tbSize50 = finder.castView(view, R.id.tb_size50, "field 'tbSize50'");
		view = finder.findRequiredView(source, R.id.tb_size100, "field 'tbSize100'");
		target.tbSize100 = finder.castView(view, R.id.tb_size100, "field 'tbSize100'");
		view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
		target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
	}

	@Override
	public void unbind(T target)
	{
		// Nulling the fields drops the activity's references to the views, so the view tree can be
		// released after unbinding.
		target.backL = null;
		target.tvExtractJournal = null;
		target.layoutToOther = null;
		target.tvGoldName = null;
		target.etAmountk = null;
		target.extractSpinner = null;
		target.goldStoreAddress = null;
		target.tbSize10 = null;
		target.tbSize20 = null;
		target.tbSize50 = null;
		target.tbSize100 = null;
		target.proBtn = null;
	}
}
