/*
 * Binds the single tv_des text view of a SuggestionAdapter row holder and nulls it on unbind; a
 * second unbind throws.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class SuggestionAdapter$NoticeHolder_ViewBinding implements Unbinder {
  private SuggestionAdapter.NoticeHolder target;

  @UiThread
  public SuggestionAdapter$NoticeHolder_ViewBinding(SuggestionAdapter.NoticeHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks a TextView with this id.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionAdapter.NoticeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
  }
}
