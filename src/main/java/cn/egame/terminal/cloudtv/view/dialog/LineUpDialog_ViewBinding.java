/*
 * Fills LineUpDialog's twelve view fields from its layout by id and sets all of them to null on
 * unbind. Each lookup checks both that the id exists under the source root and that the view has
 * the declared class, including the TimeLoadingView and the two layout containers. A layout that
 * does not match therefore fails when the dialog is bound, not later. Each field is assigned on
 * its own, so the order of the lookups does not matter.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.TimeLoadingView;

public class LineUpDialog_ViewBinding implements Unbinder {
  private LineUpDialog target;

  @UiThread
  public LineUpDialog_ViewBinding(LineUpDialog target) {
    // Searches the whole window's decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineUpDialog_ViewBinding(LineUpDialog target, View source) {
    this.target = target;

    // The typed lookup casts to the app's TimeLoadingView class, so the layout must use that class
    // for tv_loading.
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TimeLoadingView.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mTvOpenVip'", TextView.class);
    target.mTvTitleTips = Utils.findRequiredViewAsType(source, R.id.tv_title_tips, "field 'mTvTitleTips'", TextView.class);
    target.mTvButtomTips = Utils.findRequiredViewAsType(source, R.id.tv_button_tips, "field 'mTvButtomTips'", TextView.class);
    target.mRlLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'mRlLine'", LinearLayout.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    target.mTvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'mTvExit'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mRlExitGame = Utils.findRequiredViewAsType(source, R.id.rl_exit_game, "field 'mRlExitGame'", RelativeLayout.class);
    target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'mTvPeople'", TextView.class);
    target.mTvLineAllPeople = Utils.findRequiredViewAsType(source, R.id.tv_line_all_people, "field 'mTvLineAllPeople'", TextView.class);
    target.mTvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'mTvCurrentLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineUpDialog target = this.target;
    // The first unbind clears target, so a second call sees null and throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, LineUpDialog methods that touch views, such as updateLine, can no
    // longer be used.
    target.mTvLoading = null;
    target.mTvOpenVip = null;
    target.mTvTitleTips = null;
    target.mTvButtomTips = null;
    target.mRlLine = null;
    target.mTvContinue = null;
    target.mTvExit = null;
    target.mDescTv = null;
    target.mRlExitGame = null;
    target.mTvPeople = null;
    target.mTvLineAllPeople = null;
    target.mTvCurrentLocation = null;
  }
}
