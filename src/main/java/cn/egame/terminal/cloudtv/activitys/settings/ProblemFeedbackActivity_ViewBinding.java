/*
 * ButterKnife binding for ProblemFeedbackActivity: it finds the four @BindView views by id under a
 * root view and assigns them to the activity's public fields, and unbind sets them back to null.
 * The one-argument constructor uses the window's decor view as the root, so it must run after
 * setContentView.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class ProblemFeedbackActivity_ViewBinding implements Unbinder {
  private ProblemFeedbackActivity target;

  @UiThread
  public ProblemFeedbackActivity_ViewBinding(ProblemFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProblemFeedbackActivity_ViewBinding(ProblemFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mQrCodeSuggest = Utils.findRequiredViewAsType(source, R.id.qr_suggest, "field 'mQrCodeSuggest'", ImageView.class);
    target.mLlQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'mLlQrCode'", LinearLayout.class);
    target.mWbProblem = Utils.findRequiredViewAsType(source, R.id.wb_problem, "field 'mWbProblem'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemFeedbackActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBg = null;
    target.mQrCodeSuggest = null;
    target.mLlQrCode = null;
    target.mWbProblem = null;
  }
}
