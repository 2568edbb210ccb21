/*
 * Connects a PreChooseAdapter row holder's icon image view and its name and description text views
 * to views in the row, and nulls all three on unbind. The holder's constructor triggers bind.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PreChooseAdapter$PreChooseHolder$$ViewBinder<T extends PreChooseAdapter.PreChooseHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131296687, "field 'ivItemIcon'");
        target.ivItemIcon = (ImageView) finder.castView(view, 2131296687, "field 'ivItemIcon'");
        view = finder.findRequiredView(source, 2131297053, "field 'tvItemName'");
        target.tvItemName = (TextView) finder.castView(view, 2131297053, "field 'tvItemName'");
        view = finder.findRequiredView(source, 2131297051, "field 'tvItemDesc'");
        target.tvItemDesc = (TextView) finder.castView(view, 2131297051, "field 'tvItemDesc'");
    }

    @Override
    public void unbind(T target) {
        target.ivItemIcon = null;
        target.tvItemName = null;
        target.tvItemDesc = null;
    }
}
