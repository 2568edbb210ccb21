/*
 * Wires an InMailHolder's title TextView from the row view in the constructor and nulls it in
 * unbind, which may run only once.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.cybersdk.R;

public class InMailAdapter$InMailHolder_ViewBinding implements Unbinder {
  private InMailAdapter.InMailHolder target;

  @UiThread
  public InMailAdapter$InMailHolder_ViewBinding(InMailAdapter.InMailHolder target, View source) {
    this.target = target;

    // Looks up mRv_in_mail_title as a TextView and throws, naming the field, if the id is absent
    // or has another type.
    target.mRvInMailTitle = Utils.findRequiredViewAsType(source, R.id.mRv_in_mail_title, "field 'mRvInMailTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InMailAdapter.InMailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInMailTitle = null;
  }
}
