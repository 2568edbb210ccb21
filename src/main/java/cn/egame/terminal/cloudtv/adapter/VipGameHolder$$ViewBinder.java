/*
 * Connects a VipGameHolder's cover image view to its view in the row and nulls it on unbind.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class VipGameHolder$$ViewBinder<T extends VipGameHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131296673, "field 'iv_cover'");
        target.iv_cover = (ImageView) finder.castView(view, 2131296673, "field 'iv_cover'");
    }

    @Override
    public void unbind(T target) {
        target.iv_cover = null;
    }
}
