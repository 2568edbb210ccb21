/*
 * Connects SwitchStatusActivity's TextView fields to the views of its layout and later disconnects
 * them. A constructor looks up 26 views by id inside a root view, checks that each is a TextView,
 * and writes it straight into the matching public field of the activity. The activity is kept in
 * target so that unbind can reach it. unbind then sets target and every one of those fields to
 * null, and a second call fails because target is already null.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class SwitchStatusActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is the marker unbind
   * checks to reject a repeated call.
   */
  private SwitchStatusActivity target;

  @UiThread
  public SwitchStatusActivity_ViewBinding(SwitchStatusActivity target) {
    // Uses the window's decor view as the search root, so the lookups see the whole content set by
    // setContentView. Calling this before the layout is set makes the first required lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchStatusActivity_ViewBinding(SwitchStatusActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not a TextView, and the quoted field name goes into that message. The order of these
    // lookups does not matter, since each writes a different field.
    target.mTvHandStatus = Utils.findRequiredViewAsType(source, R.id.switch_mTvHandStatus, "field 'mTvHandStatus'", TextView.class);
    target.mTvShiBoSdk = Utils.findRequiredViewAsType(source, R.id.switch_mTvShiBoSdk, "field 'mTvShiBoSdk'", TextView.class);
    target.mTvWeiErSdk = Utils.findRequiredViewAsType(source, R.id.switch_mTvWeiErSdk, "field 'mTvWeiErSdk'", TextView.class);
    target.mTvLoginTimePopSwitch = Utils.findRequiredViewAsType(source, R.id.switch_mTvLoginTimePopSwitch, "field 'mTvLoginTimePopSwitch'", TextView.class);
    target.mTvChargeCladNotShow = Utils.findRequiredViewAsType(source, R.id.switch_mTvChargeCladNotShow, "field 'mTvChargeCladNotShow'", TextView.class);
    target.mTvChargeNotShow = Utils.findRequiredViewAsType(source, R.id.switch_mTvChargeNotShow, "field 'mTvChargeNotShow'", TextView.class);
    target.mTvGlobalHelperCount = Utils.findRequiredViewAsType(source, R.id.switch_mTvGlobalHelperCount, "field 'mTvGlobalHelperCount'", TextView.class);
    target.mTvBlackModelSwitch = Utils.findRequiredViewAsType(source, R.id.switch_mTvBlackModelSwitch, "field 'mTvBlackModelSwitch'", TextView.class);
    target.mTvHandleSdkSwitch = Utils.findRequiredViewAsType(source, R.id.switch_mTvHandleSdkSwitch, "field 'mTvHandleSdkSwitch'", TextView.class);
    target.mTvGameLiveMessage = Utils.findRequiredViewAsType(source, R.id.switch_mTvGameLiveMessage, "field 'mTvGameLiveMessage'", TextView.class);
    target.mTvTimeRemainX = Utils.findRequiredViewAsType(source, R.id.switch_mTvTimeRemainX, "field 'mTvTimeRemainX'", TextView.class);
    target.mTvPlayTimeX = Utils.findRequiredViewAsType(source, R.id.switch_mTvPlayTimeX, "field 'mTvPlayTimeX'", TextView.class);
    target.mTvGlobalHelperHall = Utils.findRequiredViewAsType(source, R.id.switch_mTvGlobalHelperHall, "field 'mTvGlobalHelperHall'", TextView.class);
    target.mTvGlobalHelperGame = Utils.findRequiredViewAsType(source, R.id.switch_mTvGlobalHelperGame, "field 'mTvGlobalHelperGame'", TextView.class);
    target.mTvChargeGear = Utils.findRequiredViewAsType(source, R.id.switch_mTvChargeGear, "field 'mTvChargeGear'", TextView.class);
    target.mTvBitrate = Utils.findRequiredViewAsType(source, R.id.switch_mTvBitrate, "field 'mTvBitrate'", TextView.class);
    target.mTvCheckModeule = Utils.findRequiredViewAsType(source, R.id.switch_mTvCheckModeule, "field 'mTvCheckModeule'", TextView.class);
    target.mTvLatestGameCount = Utils.findRequiredViewAsType(source, R.id.switch_mTvLatestGameCount, "field 'mTvLatestGameCount'", TextView.class);
    target.mTvResolution = Utils.findRequiredViewAsType(source, R.id.switch_mTvResolution, "field 'mTvResolution'", TextView.class);
    target.mTvFps = Utils.findRequiredViewAsType(source, R.id.switch_mTvFps, "field 'mTvFps'", TextView.class);
    target.mTvAgeValidateLabelId = Utils.findRequiredViewAsType(source, R.id.switch_mTvAgeValidateLabelId, "field 'mTvAgeValidateLabelId'", TextView.class);
    target.mTvChargeUrl = Utils.findRequiredViewAsType(source, R.id.switch_mTvChargeUrl, "field 'mTvChargeUrl'", TextView.class);
    target.mTvMobileBindUrl = Utils.findRequiredViewAsType(source, R.id.switch_mTvMobileBindUrl, "field 'mTvMobileBindUrl'", TextView.class);
    target.mTvHeadUrl = Utils.findRequiredViewAsType(source, R.id.switch_mTvHeadUrl, "field 'mTvHeadUrl'", TextView.class);
    target.mTvCyberViriuConfig = Utils.findRequiredViewAsType(source, R.id.switch_mTvCyberViriuConfig, "field 'mTvCyberViriuConfig'", TextView.class);
    target.mTvCenterConfig = Utils.findRequiredViewAsType(source, R.id.switch_mTvCenterConfig, "field 'mTvCenterConfig'", TextView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version to keep the
   * fields cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the fields can still be cleared after the shared
    // reference is nulled two lines below.
    SwitchStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity holds no view references. Any code that touches these fields after
    // unbind, such as another initViews call, would hit a NullPointerException.
    target.mTvHandStatus = null;
    target.mTvShiBoSdk = null;
    target.mTvWeiErSdk = null;
    target.mTvLoginTimePopSwitch = null;
    target.mTvChargeCladNotShow = null;
    target.mTvChargeNotShow = null;
    target.mTvGlobalHelperCount = null;
    target.mTvBlackModelSwitch = null;
    target.mTvHandleSdkSwitch = null;
    target.mTvGameLiveMessage = null;
    target.mTvTimeRemainX = null;
    target.mTvPlayTimeX = null;
    target.mTvGlobalHelperHall = null;
    target.mTvGlobalHelperGame = null;
    target.mTvChargeGear = null;
    target.mTvBitrate = null;
    target.mTvCheckModeule = null;
    target.mTvLatestGameCount = null;
    target.mTvResolution = null;
    target.mTvFps = null;
    target.mTvAgeValidateLabelId = null;
    target.mTvChargeUrl = null;
    target.mTvMobileBindUrl = null;
    target.mTvHeadUrl = null;
    target.mTvCyberViriuConfig = null;
    target.mTvCenterConfig = null;
  }
}
