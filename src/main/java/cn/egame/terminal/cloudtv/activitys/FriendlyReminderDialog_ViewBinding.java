/*
 * Binds the dialog's five annotated view fields by id and clears them again on unbind.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class FriendlyReminderDialog_ViewBinding implements Unbinder {
  private FriendlyReminderDialog dialog;

  @UiThread
  public FriendlyReminderDialog_ViewBinding(FriendlyReminderDialog target) {
    // Searches under the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendlyReminderDialog_ViewBinding(FriendlyReminderDialog target, View source) {
    this.dialog = target;

    // Each lookup throws if the id is absent or the view has a different type; the description
    // string names the field in that message.
    target.tvContinueGame = Utils.findRequiredViewAsType(source, R.id.tv_continue_game, "field 'tvContinueGame'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHandle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'tvHandle'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.mImgHandBg = Utils.findRequiredViewAsType(source, R.id.img_hand_bg, "field 'mImgHandBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendlyReminderDialog target = dialog;
    // A second unbind throws because the first one cleared the dialog reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dialog = null;

    target.tvContinueGame = null;
    target.tvTitle = null;
    target.tvHandle = null;
    target.tvLink = null;
    target.mImgHandBg = null;
  }
}
