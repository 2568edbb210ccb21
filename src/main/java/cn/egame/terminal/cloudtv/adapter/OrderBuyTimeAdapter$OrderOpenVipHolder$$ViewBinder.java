/*
 * Connects the four text views of an OrderBuyTimeAdapter row holder to views found in the row, and
 * clears them again on unbind. The holder's constructor drives bind through ButterKnife.bind.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderBuyTimeAdapter$OrderOpenVipHolder$$ViewBinder<T extends OrderBuyTimeAdapter.OrderOpenVipHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131297053, "field 'tvItemTitle'");
        target.tvItemTitle = (TextView) finder.castView(view, 2131297053, "field 'tvItemTitle'");
        view = finder.findRequiredView(source, 2131297052, "field 'tvItemDiscountPrice'");
        target.tvItemDiscountPrice = (TextView) finder.castView(view, 2131297052, "field 'tvItemDiscountPrice'");
        view = finder.findRequiredView(source, 2131297055, "field 'tvItemPrice'");
        target.tvItemPrice = (TextView) finder.castView(view, 2131297055, "field 'tvItemPrice'");
        view = finder.findRequiredView(source, 2131297051, "field 'tvItemDesc'");
        target.tvItemDesc = (TextView) finder.castView(view, 2131297051, "field 'tvItemDesc'");
    }

    @Override
    public void unbind(T target) {
        target.tvItemTitle = null;
        target.tvItemDiscountPrice = null;
        target.tvItemPrice = null;
        target.tvItemDesc = null;
    }
}
