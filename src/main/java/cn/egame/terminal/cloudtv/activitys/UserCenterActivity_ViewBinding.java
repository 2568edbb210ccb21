/*
 * Binds UserCenterActivity's annotated view fields by looking up each id under a root view and
 * casting it to the field's type, and clears them again in unbind. The one-argument constructor
 * uses the window's decor view as the root, so it has to run after setContentView. Each lookup is
 * required: a missing id or a view of the wrong type fails, and the quoted field name appears in
 * the error. unbind works only once.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.EgameVerticalGridView;
import cn.egame.terminal.cloudtv.view.GameCoverView;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and also serves as the marker for whether the bindings are still active.
   */
  private UserCenterActivity activity;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // The decor view contains everything set through setContentView, so every id in the activity
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.activity = target;

    // The string argument only names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mCivUser = Utils.findRequiredViewAsType(source, R.id.iv_user_cover, "field 'mCivUser'", SimpleDraweeView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    target.mLlValidity = Utils.findRequiredViewAsType(source, R.id.ll_vip_validity, "field 'mLlValidity'", LinearLayout.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_vip_validity, "field 'mTvValidity'", TextView.class);
    target.mTvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'mTvUid'", TextView.class);
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
    target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
    target.mVerticlGrid = Utils.findRequiredViewAsType(source, R.id.vgv_game_map, "field 'mVerticlGrid'", EgameVerticalGridView.class);
    target.mTvPresentPrice = Utils.findRequiredViewAsType(source, R.id.tv_present_price, "field 'mTvPresentPrice'", TextView.class);
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'mTvPriceDesc'", TextView.class);
    target.mGameCover = Utils.findRequiredViewAsType(source, R.id.gcv_game_cover, "field 'mGameCover'", GameCoverView.class);
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price_info, "field 'mLlPrice'", LinearLayout.class);
    target.mLlGameInfo = Utils.findRequiredViewAsType(source, R.id.ll_game_recommend_info, "field 'mLlGameInfo'", LinearLayout.class);
    target.mGameLogoImg = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'mGameLogoImg'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tips, "field 'mTvTips'", TextView.class);
    target.mLlRecommendTips = Utils.findRequiredViewAsType(source, R.id.ll_recommend_tips, "field 'mLlRecommendTips'", LinearLayout.class);
    target.mTvPreferentialPrice = Utils.findRequiredViewAsType(source, R.id.tv_preferential_price, "field 'mTvPreferentialPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.activity;
    // The first unbind nulls activity, so a second call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling each field drops the activity's references to its views, so they can be collected
    // along with the layout.
    target.mCivUser = null;
    target.tvVipLevel = null;
    target.mLlValidity = null;
    target.mTvValidity = null;
    target.mTvUid = null;
    target.mTvRemindTime = null;
    target.mTvName = null;
    target.mTvBind = null;
    target.mVerticlGrid = null;
    target.mTvPresentPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvPriceDesc = null;
    target.mGameCover = null;
    target.mLlPrice = null;
    target.mLlGameInfo = null;
    target.mGameLogoImg = null;
    target.mTvTips = null;
    target.mLlRecommendTips = null;
    target.mTvPreferentialPrice = null;
  }
}
