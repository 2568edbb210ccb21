/*
 * Binds ActivationRecordActivity's list and empty-state text by id into its public fields, and
 * clears them again in unbind; target is set to null on the first unbind, so a second call throws
 * IllegalStateException.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class ActivationRecordActivity_ViewBinding implements Unbinder {
    private ActivationRecordActivity target;

    @UiThread
    public ActivationRecordActivity_ViewBinding(ActivationRecordActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivationRecordActivity_ViewBinding(ActivationRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view has a
        // different type, so the layout must declare both views.
        target.rvActivationRecord = Utils.findRequiredViewAsType(source, R.id.rv_activation_record, "field 'rvActivationRecord'", RecyclerView.class);
        target.tvNoActivationRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_activation_record, "field 'tvNoActivationRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivationRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released before the fields are reset.
        this.target = null;

        target.rvActivationRecord = null;
        target.tvNoActivationRecord = null;
    }
}
