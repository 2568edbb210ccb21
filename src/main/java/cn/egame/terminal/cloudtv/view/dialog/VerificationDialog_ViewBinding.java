/*
 * Assigns and clears the seven view fields of VerificationDialog. The constructors look each id up
 * under the given root, by default the dialog's decor view, and unbind nulls them all. The fields
 * keep their dialog-side names, so ll_one fills mLlMiddle.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class VerificationDialog_ViewBinding implements Unbinder {
  private VerificationDialog target;

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target) {
    // The decor view is searched, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target, View source) {
    this.target = target;

    // Each lookup throws if its view is absent or of another type, so the layout must contain all
    // seven ids.
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    target.mTvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTvTop'", TextView.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'mLlMiddle'", LinearLayout.class);
    target.mLlTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'mLlTwo'", LinearLayout.class);
    target.mLlThree = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'mLlThree'", LinearLayout.class);
    target.mImgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'mImgQrCode'", ImageView.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationDialog target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
    target.mTvTop = null;
    target.mLlMiddle = null;
    target.mLlTwo = null;
    target.mLlThree = null;
    target.mImgQrCode = null;
    target.mErrorTv = null;
  }
}
