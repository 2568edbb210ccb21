/*
 * Puts the list view and the empty-state text of ConsumeDetailsAcitivity into the target's fields,
 * and unbind sets both back to null.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

public class ConsumeDetailsAcitivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.ConsumeDetailsAcitivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not in the layout, and the quoted text names the
        // field in that error, so the layout must hold both views.
        view = finder.findRequiredView(source, 2131296878, "field 'rvConsume'");
        target.rvConsume = finder.castView(view, 2131296878, "field 'rvConsume'");
        view = finder.findRequiredView(source, 2131297068, "field 'mTvNoDetals'");
        target.mTvNoDetals = finder.castView(view, 2131297068, "field 'mTvNoDetals'");
    }

    @Override
    public void unbind(T target) {
        target.rvConsume = null;
        target.mTvNoDetals = null;
    }
}
