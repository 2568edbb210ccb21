/*
 * Connects EgameUpdateDialog's public view fields and click handlers to the views of its layout;
 * ButterKnife.bind(this) in the dialog's constructor finds this class by its name. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it. It also
 * registers debouncing click listeners that forward to onExtraButtonClick and onUpdateClick.
 * unbind reverses all of it.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class EgameUpdateDialog_ViewBinding implements Unbinder {
    private EgameUpdateDialog target;

    private View extraButtonView;
    private View installButtonView;

    /**
     * Uses the dialog window's decor view as the search root, so the content view must be set
     * first, as the dialog's constructor does before binding.
     */
    @UiThread
    public EgameUpdateDialog_ViewBinding(EgameUpdateDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EgameUpdateDialog_ViewBinding(final EgameUpdateDialog target, View source) {
        this.target = target;

        target.update_version = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'update_version'", TextView.class);
        target.update_content = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'update_content'", TextView.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ViewGroup.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.layout_btn = Utils.findRequiredView(source, R.id.layout_btn, "field 'layout_btn'");
        target.layout_update_log = Utils.findRequiredView(source, R.id.layout_update_log, "field 'layout_update_log'");
        // The button view is kept separately so unbind can remove its listener after the field is
        // nulled.
        View view = Utils.findRequiredView(source, R.id.btn_extra, "field 'btn_extra' and method 'onExtraButtonClick'");
        target.btn_extra = Utils.castView(view, R.id.btn_extra, "field 'btn_extra'", TextView.class);
        extraButtonView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a quick double press runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExtraButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_install, "field 'btn_install' and method 'onUpdateClick'");
        target.btn_install = Utils.castView(view, R.id.btn_install, "field 'btn_install'", TextView.class);
        installButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick(p0);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    /**
     * Works once: a second call throws IllegalStateException. Afterwards the dialog's view fields
     * are null, so its methods that touch them must not run.
     */
    @Override
    @CallSuper
    public void unbind() {
        EgameUpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.update_version = null;
        target.update_content = null;
        target.tv_progress = null;
        target.progressLayout = null;
        target.progressBar = null;
        target.layout_btn = null;
        target.layout_update_log = null;
        target.btn_extra = null;
        target.btn_install = null;
        target.tv_tips = null;

        extraButtonView.setOnClickListener(null);
        extraButtonView = null;
        installButtonView.setOnClickListener(null);
        installButtonView = null;
    }
}
