/*
 * Connects HandShankCheckActivity's ten @BindView fields to their layout views by id, and clears
 * them again on unbind. Each lookup throws if the id is missing or the view has a different class.
 * Unbinding twice throws, because the target reference is nulled the first time.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class HandShankCheckActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null here means the bindings are already cleared.
   */
  private HandShankCheckActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set. In
   * onCreate, ButterKnife.bind runs after setContentView.
   */
  @UiThread
  public HandShankCheckActivity_ViewBinding(HandShankCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandShankCheckActivity_ViewBinding(HandShankCheckActivity target, View source) {
    this.target = target;

    target.mHandResultOn = Utils.findRequiredViewAsType(source, R.id.hand_result_on, "field 'mHandResultOn'", TextView.class);
    target.mHandResultResult = Utils.findRequiredViewAsType(source, R.id.hand_result_result, "field 'mHandResultResult'", LinearLayout.class);
    target.mHandResultOne = Utils.findRequiredViewAsType(source, R.id.hand_result_one, "field 'mHandResultOne'", LinearLayout.class);
    target.mHandResultTwo = Utils.findRequiredViewAsType(source, R.id.hand_result_two, "field 'mHandResultTwo'", LinearLayout.class);
    target.mHandResultUnconnect = Utils.findRequiredViewAsType(source, R.id.hand_result_unconnect, "field 'mHandResultUnconnect'", TextView.class);
    target.mHandResultModel = Utils.findRequiredViewAsType(source, R.id.hand_result_model, "field 'mHandResultModel'", TextView.class);
    target.mHandResultDeviceNum = Utils.findRequiredViewAsType(source, R.id.hand_result_device_num, "field 'mHandResultDeviceNum'", TextView.class);
    target.mHandResultUnconnectTwo = Utils.findRequiredViewAsType(source, R.id.hand_result_unconnect_two, "field 'mHandResultUnconnectTwo'", TextView.class);
    target.mHandResultModelTwo = Utils.findRequiredViewAsType(source, R.id.hand_result_model_two, "field 'mHandResultModelTwo'", TextView.class);
    target.mHandResultDeviceNumTwo = Utils.findRequiredViewAsType(source, R.id.hand_result_device_num_two, "field 'mHandResultDeviceNumTwo'", TextView.class);
  }

  /**
   * Subclasses that override this must call it. Every field assigned in the constructor is nulled
   * here, so the two lists must be kept in step.
   */
  @Override
  @CallSuper
  public void unbind() {
    HandShankCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHandResultOn = null;
    target.mHandResultResult = null;
    target.mHandResultOne = null;
    target.mHandResultTwo = null;
    target.mHandResultUnconnect = null;
    target.mHandResultModel = null;
    target.mHandResultDeviceNum = null;
    target.mHandResultUnconnectTwo = null;
    target.mHandResultModelTwo = null;
    target.mHandResultDeviceNumTwo = null;
  }
}
