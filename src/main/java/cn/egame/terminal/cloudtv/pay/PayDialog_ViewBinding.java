/*
 * Fills PayDialog's view fields by looking up each id in a source view, by default the dialog
 * window's decor view, and nulls them again on unbind. Each lookup throws if the view is absent or
 * of the wrong type, so the dialog's layout must hold all ten ids with matching view classes.
 */
package cn.egame.terminal.cloudtv.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PayDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind sees the null and throws.
   */
  private PayDialog target;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target) {
    // Lookups start at the decor view, so the content view must be set before binding, as
    // PayDialog.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDialog_ViewBinding(PayDialog target, View source) {
    this.target = target;

    // The quoted label names the field in the exception message when the lookup fails.
    target.mTvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'mTvPayName'", TextView.class);
    target.mTvPayContext = Utils.findRequiredViewAsType(source, R.id.tv_pay_context, "field 'mTvPayContext'", TextView.class);
    target.mTvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTvPayPrice'", TextView.class);
    target.mTvPayAli = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali, "field 'mTvPayAli'", SimpleDraweeView.class);
    target.mTvPayWechat = Utils.findRequiredViewAsType(source, R.id.tv_pay_wechat, "field 'mTvPayWechat'", SimpleDraweeView.class);
    target.mTvPayWechatTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_wechat_tips, "field 'mTvPayWechatTips'", TextView.class);
    target.mTvPayAliTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali_tips, "field 'mTvPayAliTips'", TextView.class);
    target.mTvPayWechatInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_wechat_info, "field 'mTvPayWechatInfo'", LinearLayout.class);
    target.mTvPayAliInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali_info, "field 'mTvPayAliInfo'", LinearLayout.class);
    target.mTvRepeatSeriesTips = Utils.findRequiredViewAsType(source, R.id.tv_repeat_series_tips, "field 'mTvRepeatSeriesTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialog target = this.target;
    // target is cleared before the fields are nulled, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, PayDialog code that touches these fields gets NullPointerException.
    target.mTvPayName = null;
    target.mTvPayContext = null;
    target.mTvPayPrice = null;
    target.mTvPayAli = null;
    target.mTvPayWechat = null;
    target.mTvPayWechatTips = null;
    target.mTvPayAliTips = null;
    target.mTvPayWechatInfo = null;
    target.mTvPayAliInfo = null;
    target.mTvRepeatSeriesTips = null;
  }
}
