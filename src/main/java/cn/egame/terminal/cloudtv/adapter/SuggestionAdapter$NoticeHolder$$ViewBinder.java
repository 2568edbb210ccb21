/*
 * Connects the single text view of a SuggestionAdapter row holder to its view in the row, and
 * nulls it on unbind.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SuggestionAdapter$NoticeHolder$$ViewBinder<T extends SuggestionAdapter.NoticeHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131297018, "field 'tvDes'");
        target.tvDes = (TextView) finder.castView(view, 2131297018, "field 'tvDes'");
    }

    @Override
    public void unbind(T target) {
        target.tvDes = null;
    }
}
