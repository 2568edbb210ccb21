/*
 * ButterKnife view binding for MyScreenshotActivity. The constructor looks up each view by ID
 * under a source view and stores it in the activity's public fields; unbind clears them.
 * findRequiredViewAsType fails if a view is missing or has the wrong type, naming the field in its
 * message.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

import com.open.leanback.widget.HorizontalGridView;

public class MyScreenshotActivity_ViewBinding implements Unbinder {
  private MyScreenshotActivity target;

  @UiThread
  public MyScreenshotActivity_ViewBinding(MyScreenshotActivity target) {
    // The one-argument form searches the whole window by using the decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScreenshotActivity_ViewBinding(MyScreenshotActivity target, View source) {
    this.target = target;

    // Each lookup pairs a layout ID with its field; renaming a field or ID must be mirrored here
    // and in the @BindView annotation.
    target.mHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.hg_screenshot_select, "field 'mHorizontalGridView'", HorizontalGridView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'mRlDelete'", RelativeLayout.class);
    target.mLlQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'mLlQrCode'", LinearLayout.class);
    target.mImgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mImgQrCode'", ImageView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
    target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScreenshotActivity target = this.target;
    // A second unbind call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHorizontalGridView = null;
    target.mLlBottom = null;
    target.mLlTop = null;
    target.mRlShare = null;
    target.mRlDelete = null;
    target.mLlQrCode = null;
    target.mImgQrCode = null;
    target.mTvNoData = null;
    target.mImgShow = null;
    target.mTvGameName = null;
  }
}
