/*
 * Binding for TimesDetailsActivity in the ButterKnife style. The constructor looks up each
 * required view by id under the source view and stores it in the activity's public fields, and it
 * fails if a view is missing or has the wrong type. unbind nulls every field again, and a second
 * call throws IllegalStateException.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class TimesDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a repeat unbind finds null and throws.
   */
  private TimesDetailsActivity target;

  @UiThread
  public TimesDetailsActivity_ViewBinding(TimesDetailsActivity target) {
    // Searches the window's decor view, so setContentView must already have run, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimesDetailsActivity_ViewBinding(TimesDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted string names the field in that error.
    target.leftTimeTv = Utils.findRequiredViewAsType(source, R.id.leftTimeTv, "field 'leftTimeTv'", TextView.class);
    target.mRvTimeDetail = Utils.findRequiredViewAsType(source, R.id.rv_time_detail, "field 'mRvTimeDetail'", RecyclerView.class);
    target.mUseTimeTv = Utils.findRequiredViewAsType(source, R.id.useTimeTv, "field 'mUseTimeTv'", TextView.class);
    target.mLeftLL = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'mLeftLL'", LinearLayout.class);
    target.mUseLL = Utils.findRequiredViewAsType(source, R.id.use_ll, "field 'mUseLL'", LinearLayout.class);
    target.mLefrTriangle = Utils.findRequiredViewAsType(source, R.id.leftTriangle, "field 'mLefrTriangle'", ImageView.class);
    target.mUseTriangle = Utils.findRequiredViewAsType(source, R.id.useTriangle, "field 'mUseTriangle'", ImageView.class);
    target.mGameRecy = Utils.findRequiredViewAsType(source, R.id.gameRecy, "field 'mGameRecy'", RecyclerView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'mImgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimesDetailsActivity target = this.target;
    // Guards against a double unbind; target is nulled before the fields, so the guard trips on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTimeTv = null;
    target.mRvTimeDetail = null;
    target.mUseTimeTv = null;
    target.mLeftLL = null;
    target.mUseLL = null;
    target.mLefrTriangle = null;
    target.mUseTriangle = null;
    target.mGameRecy = null;
    target.mImgBg = null;
  }
}
