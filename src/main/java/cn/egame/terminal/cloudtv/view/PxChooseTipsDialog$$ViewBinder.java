/*
 * A ButterKnife binder for the tips dialog: it finds the message view and the three button views,
 * casts each to TextView and assigns it to the dialog's field. unbind nulls all four fields, so
 * the dialog must not touch them after that.
 */
package cn.egame.terminal.cloudtv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.cybersdk.R;

public class PxChooseTipsDialog$$ViewBinder<T extends PxChooseTipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so a layout that lacks any of these views fails during bind
        // instead of later in use.
        view = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
        view = (View) finder.findRequiredView(source, 2131297074, "field 'mTvOpenVip'");
        target.mTvOpenVip = (TextView) finder.castView(view, 2131297074, "field 'mTvOpenVip'");
        view = (View) finder.findRequiredView(source, 2131297057, "field 'mTvKnow'");
        target.mTvKnow = (TextView) finder.castView(view, 2131297057, "field 'mTvKnow'");
        view = (View) finder.findRequiredView(source, 2131297058, "field 'tvKnowType2'");
        target.tvKnowType2 = (TextView) finder.castView(view, 2131297058, "field 'tvKnowType2'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
        target.mTvOpenVip = null;
        target.mTvKnow = null;
        target.tvKnowType2 = null;
    }
}
