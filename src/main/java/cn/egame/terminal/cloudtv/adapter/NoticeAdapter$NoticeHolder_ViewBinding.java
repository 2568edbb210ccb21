/*
 * Fills a NoticeHolder's title and content TextViews from the row view in the constructor, and
 * clears both in unbind.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class NoticeAdapter$NoticeHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.NoticeHolder target;

  @UiThread
  public NoticeAdapter$NoticeHolder_ViewBinding(NoticeAdapter.NoticeHolder target, View source) {
    this.target = target;

    // Required lookups: a missing tv_title or tv_content, or one that is not a TextView, throws
    // with the field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.NoticeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw rather than pass silently.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
