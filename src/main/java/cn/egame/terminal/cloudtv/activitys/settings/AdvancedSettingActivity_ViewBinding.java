/*
 * Looks up each view the advanced settings screen uses, by id, and stores it in the matching field
 * of AdvancedSettingActivity; unbind later clears every one of those fields. Each lookup goes
 * through ButterKnife's required lookup, which throws if the id is missing from the view tree or
 * the view is not of the stated class. The activity must not read these fields before the
 * constructor runs or after unbind, because they are null then.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

import com.open.leanback.widget.HorizontalGridView;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind. A null here means the bindings are already
   * cleared, and unbind checks for that.
   */
  private AdvancedSettingActivity target;

  /**
   * Searches the whole window's decor view for the ids. The activity's content view must already
   * be set when this runs, or every lookup fails.
   */
  @UiThread
  public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields one by one in this order. If one lookup throws, the fields before it stay
   * set and the ones after it stay untouched.
   */
  @UiThread
  public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target, View source) {
    this.target = target;

    // The quoted text is only used in the exception message when the lookup fails. The class
    // argument must match the widget type in the layout, or the cast check throws.
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
    target.mLlDetection = Utils.findRequiredViewAsType(source, R.id.ll_detection, "field 'mLlDetection'", LinearLayout.class);
    target.mLlPreference = Utils.findRequiredViewAsType(source, R.id.ll_preference, "field 'mLlPreference'", LinearLayout.class);
    target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mLlAbout'", LinearLayout.class);
    target.mLlAboutMiddle = Utils.findRequiredViewAsType(source, R.id.ll_about_middle, "field 'mLlAboutMiddle'", LinearLayout.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvIdAddress = Utils.findRequiredViewAsType(source, R.id.tv_id_address, "field 'mTvIdAddress'", TextView.class);
    target.mTvMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'mTvMacAddress'", TextView.class);
    target.mTvApiLevel = Utils.findRequiredViewAsType(source, R.id.tv_api_level, "field 'mTvApiLevel'", TextView.class);
    target.mTvEquipmentModel = Utils.findRequiredViewAsType(source, R.id.tv_equipment_model, "field 'mTvEquipmentModel'", TextView.class);
    target.mTvWorkChannel = Utils.findRequiredViewAsType(source, R.id.tv_work_channel, "field 'mTvWorkChannel'", TextView.class);
    target.mTvCloseLog = Utils.findRequiredViewAsType(source, R.id.tv_close_log, "field 'mTvCloseLog'", TextView.class);
    target.mTvResetChannel = Utils.findRequiredViewAsType(source, R.id.tv_reset_channel, "field 'mTvResetChannel'", TextView.class);
    target.mTvChangeChannel = Utils.findRequiredViewAsType(source, R.id.tv_change_channel, "field 'mTvChangeChannel'", TextView.class);
    target.mTvOpenLog = Utils.findRequiredViewAsType(source, R.id.tv_open_log, "field 'mTvOpenLog'", TextView.class);
    target.mTvDownLinkRate = Utils.findRequiredViewAsType(source, R.id.tv_down_link_rate, "field 'mTvDownLinkRate'", TextView.class);
    target.mTvTimeDelay = Utils.findRequiredViewAsType(source, R.id.tv_time_delay, "field 'mTvTimeDelay'", TextView.class);
    target.mTvShake = Utils.findRequiredViewAsType(source, R.id.tv_shake, "field 'mTvShake'", TextView.class);
    target.mTvPacketRate = Utils.findRequiredViewAsType(source, R.id.tv_packet_rate, "field 'mTvPacketRate'", TextView.class);
    target.mTvDecodingDelay = Utils.findRequiredViewAsType(source, R.id.tv_decoding_delay, "field 'mTvDecodingDelay'", TextView.class);
    target.mTvUpdateTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'mTvUpdateTips'", TextView.class);
    target.mLlUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'mLlUpdate'", LinearLayout.class);
    target.mTvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'mTvUpdateTitle'", TextView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    // The id name and the field name differ here (switch_status_tv against mTvSwitchStatus), so
    // renaming either one means editing this line by hand.
    target.mTvSwitchStatus = Utils.findRequiredViewAsType(source, R.id.switch_status_tv, "field 'mTvSwitchStatus'", TextView.class);
    target.mTvManufacture = Utils.findRequiredViewAsType(source, R.id.tv_manufacture, "field 'mTvManufacture'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
    target.mTvBoard = Utils.findRequiredViewAsType(source, R.id.tv_board, "field 'mTvBoard'", TextView.class);
    target.mTvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'mTvProduct'", TextView.class);
    target.mTvHardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'mTvHardware'", TextView.class);
    // This one is a leanback HorizontalGridView, not a plain Android widget, so the layout must
    // declare that same class under this id.
    target.mHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.mHorizontalGridView, "field 'mHorizontalGridView'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared. That way a second
    // call fails at the null check with an IllegalStateException instead of clearing twice.
    AdvancedSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor: a view added there and left out here keeps its
    // reference after unbind.
    target.mTvTypeName = null;
    target.mLlDetection = null;
    target.mLlPreference = null;
    target.mLlAbout = null;
    target.mLlAboutMiddle = null;
    target.mTvVersion = null;
    target.mTvIdAddress = null;
    target.mTvMacAddress = null;
    target.mTvApiLevel = null;
    target.mTvEquipmentModel = null;
    target.mTvWorkChannel = null;
    target.mTvCloseLog = null;
    target.mTvResetChannel = null;
    target.mTvChangeChannel = null;
    target.mTvOpenLog = null;
    target.mTvDownLinkRate = null;
    target.mTvTimeDelay = null;
    target.mTvShake = null;
    target.mTvPacketRate = null;
    target.mTvDecodingDelay = null;
    target.mTvUpdateTips = null;
    target.mLlUpdate = null;
    target.mTvUpdateTitle = null;
    target.mImgBg = null;
    target.mTvSwitchStatus = null;
    target.mTvManufacture = null;
    target.mTvModel = null;
    target.mTvBrand = null;
    target.mTvBoard = null;
    target.mTvProduct = null;
    target.mTvHardware = null;
    target.mHorizontalGridView = null;
  }
}
