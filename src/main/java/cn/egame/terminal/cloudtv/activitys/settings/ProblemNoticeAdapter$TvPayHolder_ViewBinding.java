/*
 * Binds the three views of a ProblemNoticeAdapter row holder from its inflated item view. unbind
 * nulls those fields and detaches the holder, and a second unbind throws.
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

public class ProblemNoticeAdapter$TvPayHolder_ViewBinding implements Unbinder {
  private ProblemNoticeAdapter.TvPayHolder target;

  @UiThread
  public ProblemNoticeAdapter$TvPayHolder_ViewBinding(ProblemNoticeAdapter.TvPayHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout with the matching view type, or binding throws.
    target.mLLitem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLLitem'", LinearLayout.class);
    target.mTvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'mTvItemTitle'", TextView.class);
    target.mTvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'mTvItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemNoticeAdapter.TvPayHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLitem = null;
    target.mTvItemTitle = null;
    target.mTvItemContent = null;
  }
}
