/*
 * Wires the exit dialog's views and click handlers. bind looks up four required views in the
 * source and casts each into the matching field of the target. It also gives the two buttons
 * debounced click listeners that call the dialog's own handlers. unbind nulls the same four fields
 * so the target no longer holds the views.
 */
package cn.egame.terminal.cloudtv.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.egame.terminal.cloudtv.R;

public class EgameExitDialog$$ViewBinder<T extends EgameExitDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent, and the
        // description string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.sureExit, "field 'btnOk' and method 'onButtonOk'");
        target.btnOk = finder.castView(view, R.id.sureExit, "field 'btnOk'");
        // A DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
        // double press runs onButtonOk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonOk(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.extraButton, "field 'btnExit' and method 'onExtraButtonClick'");
        target.btnExit = finder.castView(view, R.id.extraButton, "field 'btnExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExtraButtonClick(clickedView);
            }
        });
        // The list and title views are only assigned; they get no listener.
        view = finder.findRequiredView(source, R.id.recommendRecyclerView, "field 'recommendRecyclerView'");
        target.recommendRecyclerView = finder.castView(view, R.id.recommendRecyclerView, "field 'recommendRecyclerView'");
        view = finder.findRequiredView(source, R.id.exitTitle, "field 'exitTitle'");
        target.exitTitle = finder.castView(view, R.id.exitTitle, "field 'exitTitle'");
    }

    @Override
    public void unbind(T target) {
        target.btnOk = null;
        target.btnExit = null;
        target.recommendRecyclerView = null;
        target.exitTitle = null;
    }
}
