/*
 * Binds the three views GoldCoinDetailActivity uses. bind finds each required view by id in source
 * and casts it to the field's type, and unbind sets the same fields back to null.
 */
package me.almeza.kandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.RefreshListView;

public class GoldCoinDetailActivity$$ViewBinder<T extends me.almeza.kandroid.activity.more.GoldCoinDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = (PercentLinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
        // The view with id bank_book_listViewId fills the field profitJournalListViewId. The
        // description string names the field, not the id, in lookup errors.
        view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
        target.profitJournalListViewId = (RefreshListView) finder.castView(view, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
        // bankBookBlankIcon is a plain View, so it is stored without castView.
        view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
        target.bankBookBlankIcon = view;
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.profitJournalListViewId = null;
        target.bankBookBlankIcon = null;
    }
}
