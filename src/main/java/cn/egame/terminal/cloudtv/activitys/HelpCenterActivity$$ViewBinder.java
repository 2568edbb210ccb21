/*
 * Binds the four view fields of a HelpCenterActivity to the views at fixed ids in a source,
 * casting each to its field type with castView; unbind nulls them again.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

public class HelpCenterActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.HelpCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297111, "field 'tvTel'");
    target.tvTel = finder.castView(view, 2131297111, "field 'tvTel'");
    view = finder.findRequiredView(source, 2131296361, "field 'browsDecorTop'");
    target.browsDecorTop = finder.castView(view, 2131296361, "field 'browsDecorTop'");
    view = finder.findRequiredView(source, 2131297009, "field 'tvBrow'");
    target.tvBrow = finder.castView(view, 2131297009, "field 'tvBrow'");
    view = finder.findRequiredView(source, 2131297112, "field 'tvTelSpecial'");
    target.tvTelSpecial = finder.castView(view, 2131297112, "field 'tvTelSpecial'");
  }

  /**
   * Clears the same four fields that bind set, so the activity no longer refers to its views.
   */
  @Override public void unbind(T target) {
    target.tvTel = null;
    target.browsDecorTop = null;
    target.tvBrow = null;
    target.tvTelSpecial = null;
  }
}
