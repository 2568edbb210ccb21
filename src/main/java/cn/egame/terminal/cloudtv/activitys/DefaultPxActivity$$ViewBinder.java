/*
 * Links the five resolution options of DefaultPxActivity to their views. bind looks up each
 * required view by id in the source and casts it into the matching field. unbind sets all five
 * fields back to null. A lookup that finds no view stops binding with an error that names the
 * field. So the layout must contain every option, including the 4K one that the activity may hide
 * later.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

public class DefaultPxActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.DefaultPxActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131296998, "field 'tv720p30'");
        target.tv720p30 = finder.castView(view, 2131296998, "field 'tv720p30'");
        view = finder.findRequiredView(source, 2131296999, "field 'tv720p60'");
        target.tv720p60 = finder.castView(view, 2131296999, "field 'tv720p60'");
        view = finder.findRequiredView(source, 2131296995, "field 'tv1080p30'");
        target.tv1080p30 = finder.castView(view, 2131296995, "field 'tv1080p30'");
        view = finder.findRequiredView(source, 2131296996, "field 'tv1080p60'");
        target.tv1080p60 = finder.castView(view, 2131296996, "field 'tv1080p60'");
        view = finder.findRequiredView(source, 2131296997, "field 'tv4k'");
        target.tv4k = finder.castView(view, 2131296997, "field 'tv4k'");
    }

    @Override
    public void unbind(T target) {
        target.tv720p30 = null;
        target.tv720p60 = null;
        target.tv1080p30 = null;
        target.tv1080p60 = null;
        target.tv4k = null;
    }
}
