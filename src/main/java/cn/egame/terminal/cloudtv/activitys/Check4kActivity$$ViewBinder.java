/*
 * Wires the three views Check4kActivity declares as fields. bind finds each required view by
 * numeric id in the source, casts it to the field's type and assigns it. unbind clears the same
 * three fields so the target stops holding those views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Check4kActivity$$ViewBinder<T extends Check4kActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297012, "field 'tvCheckTip'");
    target.tvCheckTip = finder.castView(view, 2131297012, "field 'tvCheckTip'");
    view = finder.findRequiredView(source, 2131296695, "field 'ivOuter'");
    target.ivOuter = finder.castView(view, 2131296695, "field 'ivOuter'");
    view = finder.findRequiredView(source, 2131297106, "field 'tvStartCheck'");
    target.tvStartCheck = finder.castView(view, 2131297106, "field 'tvStartCheck'");
  }

  @Override
  public void unbind(T target) {
    target.tvCheckTip = null;
    target.ivOuter = null;
    target.tvStartCheck = null;
  }
}
