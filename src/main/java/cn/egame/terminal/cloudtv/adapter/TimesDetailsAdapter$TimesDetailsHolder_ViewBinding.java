/*
 * Connects the five views of a TimesDetailsHolder to its fields by id, and clears them when
 * unbound. The constructor needs each id to be present with the expected type. unbind can run only
 * once: it nulls the holder reference first, so a second call throws IllegalStateException.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class TimesDetailsAdapter$TimesDetailsHolder_ViewBinding implements Unbinder {
  private TimesDetailsAdapter.TimesDetailsHolder holder;

  @UiThread
  public TimesDetailsAdapter$TimesDetailsHolder_ViewBinding(
      TimesDetailsAdapter.TimesDetailsHolder holder, View source) {
    this.holder = holder;

    // Each lookup passes the field's name, so a missing or wrongly typed view is reported under
    // that name.
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    holder.tvTimeDes = Utils.findRequiredViewAsType(source, R.id.tv_time_des, "field 'tvTimeDes'", TextView.class);
    holder.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    holder.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimesDetailsAdapter.TimesDetailsHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.progressBar = null;
    target.tvTimeDes = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
  }
}
