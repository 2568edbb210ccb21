/*
 * Assigns QrCodeTipsDialog's acknowledge button and its QR image view from the layout by id, and
 * sets both to null on unbind. The lookups are typed, so a missing id or a view of another class
 * throws when the dialog is bound.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class QrCodeTipsDialog_ViewBinding implements Unbinder {
  private QrCodeTipsDialog target;

  @UiThread
  public QrCodeTipsDialog_ViewBinding(QrCodeTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeTipsDialog_ViewBinding(QrCodeTipsDialog target, View source) {
    this.target = target;

    target.mTvQrcodeKnow = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_know, "field 'mTvQrcodeKnow'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeTipsDialog target = this.target;
    // The first unbind clears target, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQrcodeKnow = null;
    target.mIvQrCode = null;
  }
}
