/*
 * Binds CheckStickActivity's twenty-seven views by id into its public fields: twenty-five
 * ImageViews for the controller outline and the normal and selected button and direction images,
 * and two MyRocherView sticks. unbind sets every one of those fields back to null and drops its
 * reference to the activity, so calling it a second time throws IllegalStateException. The field
 * names, ids and types here must stay in step with the @BindView declarations in the activity and
 * with the layout.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.MyRocherView;

public class CheckStickActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value serves as the "already cleared"
     * marker.
     */
    private CheckStickActivity target;

    @UiThread
    public CheckStickActivity_ViewBinding(CheckStickActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckStickActivity_ViewBinding(CheckStickActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the requested type; the
        // quoted field name appears in that error.
        target.ivHandleShank = Utils.findRequiredViewAsType(source, R.id.iv_handle_shank, "field 'ivHandleShank'", ImageView.class);
        target.ivANomal = Utils.findRequiredViewAsType(source, R.id.iv_a_nomal, "field 'ivANomal'", ImageView.class);
        target.ivBNomal = Utils.findRequiredViewAsType(source, R.id.iv_b_nomal, "field 'ivBNomal'", ImageView.class);
        target.ivXNomal = Utils.findRequiredViewAsType(source, R.id.iv_x_nomal, "field 'ivXNomal'", ImageView.class);
        target.ivYNomal = Utils.findRequiredViewAsType(source, R.id.iv_y_nomal, "field 'ivYNomal'", ImageView.class);
        target.ivLbNomal = Utils.findRequiredViewAsType(source, R.id.iv_lb_nomal, "field 'ivLbNomal'", ImageView.class);
        target.ivLtNomal = Utils.findRequiredViewAsType(source, R.id.iv_lt_nomal, "field 'ivLtNomal'", ImageView.class);
        target.ivRbNomal = Utils.findRequiredViewAsType(source, R.id.iv_rb_nomal, "field 'ivRbNomal'", ImageView.class);
        // The id is used exactly as declared in the layout and the activity, so renaming it means
        // changing both.
        target.ivRtNormal = Utils.findRequiredViewAsType(source, R.id.iv_rt_nramal, "field 'ivRtNormal'", ImageView.class);
        target.ivSelectNormal = Utils.findRequiredViewAsType(source, R.id.iv_select_normal, "field 'ivSelectNormal'", ImageView.class);
        target.ivStartNormal = Utils.findRequiredViewAsType(source, R.id.iv_start_normal, "field 'ivStartNormal'", ImageView.class);
        target.ivASelect = Utils.findRequiredViewAsType(source, R.id.iv_a_select, "field 'ivASelect'", ImageView.class);
        target.ivBSelect = Utils.findRequiredViewAsType(source, R.id.iv_b_select, "field 'ivBSelect'", ImageView.class);
        target.ivXSelect = Utils.findRequiredViewAsType(source, R.id.iv_x_select, "field 'ivXSelect'", ImageView.class);
        target.ivYSelect = Utils.findRequiredViewAsType(source, R.id.iv_y_select, "field 'ivYSelect'", ImageView.class);
        target.ivSelectSelect = Utils.findRequiredViewAsType(source, R.id.iv_select_select, "field 'ivSelectSelect'", ImageView.class);
        target.ivStartSelect = Utils.findRequiredViewAsType(source, R.id.iv_start_select, "field 'ivStartSelect'", ImageView.class);
        target.ivRbSelect = Utils.findRequiredViewAsType(source, R.id.iv_rb_select, "field 'ivRbSelect'", ImageView.class);
        target.ivRtSelect = Utils.findRequiredViewAsType(source, R.id.iv_rt_select, "field 'ivRtSelect'", ImageView.class);
        target.ivLbSelect = Utils.findRequiredViewAsType(source, R.id.iv_lb_select, "field 'ivLbSelect'", ImageView.class);
        target.ivLtSelect = Utils.findRequiredViewAsType(source, R.id.iv_lt_select, "field 'ivLtSelect'", ImageView.class);
        target.ivWasdLeftSelect = Utils.findRequiredViewAsType(source, R.id.iv_wasd_left_select, "field 'ivWasdLeftSelect'", ImageView.class);
        target.ivWasdDownSelect = Utils.findRequiredViewAsType(source, R.id.iv_wasd_down_select, "field 'ivWasdDownSelect'", ImageView.class);
        target.ivWasdRightSelect = Utils.findRequiredViewAsType(source, R.id.iv_wasd_right_select, "field 'ivWasdRightSelect'", ImageView.class);
        target.ivWasdUpSelect = Utils.findRequiredViewAsType(source, R.id.iv_wasd_up_select, "field 'ivWasdUpSelect'", ImageView.class);
        // Both stick views must be declared as MyRocherView in the layout, or the typed lookup
        // fails.
        target.rvWasd = Utils.findRequiredViewAsType(source, R.id.rv_wsad, "field 'rvWasd'", MyRocherView.class);
        target.rvCorner = Utils.findRequiredViewAsType(source, R.id.rv_corner, "field 'rvCorner'", MyRocherView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps access to the activity after the field is cleared below.
        CheckStickActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the activity holds no references to these views after unbind.
        target.ivHandleShank = null;
        target.ivANomal = null;
        target.ivBNomal = null;
        target.ivXNomal = null;
        target.ivYNomal = null;
        target.ivLbNomal = null;
        target.ivLtNomal = null;
        target.ivRbNomal = null;
        target.ivRtNormal = null;
        target.ivSelectNormal = null;
        target.ivStartNormal = null;
        target.ivASelect = null;
        target.ivBSelect = null;
        target.ivXSelect = null;
        target.ivYSelect = null;
        target.ivSelectSelect = null;
        target.ivStartSelect = null;
        target.ivRbSelect = null;
        target.ivRtSelect = null;
        target.ivLbSelect = null;
        target.ivLtSelect = null;
        target.ivWasdLeftSelect = null;
        target.ivWasdDownSelect = null;
        target.ivWasdRightSelect = null;
        target.ivWasdUpSelect = null;
        target.rvWasd = null;
        target.rvCorner = null;
    }
}
