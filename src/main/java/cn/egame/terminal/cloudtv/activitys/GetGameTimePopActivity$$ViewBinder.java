/*
 * Binds and releases the three views of GetGameTimePopActivity. bind looks up the background
 * image, button and description view in source by numeric id as required views, casts each one and
 * stores it in its target field; unbind nulls the same fields so the activity stops referencing
 * them.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GetGameTimePopActivity$$ViewBinder<T extends GetGameTimePopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296669, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, 2131296669, "field 'ivBackground'");
    view = finder.findRequiredView(source, 2131296372, "field 'btn'");
    target.btn = finder.castView(view, 2131296372, "field 'btn'");
    view = finder.findRequiredView(source, 2131297043, "field 'tvGetTimeDesc'");
    target.tvGetTimeDesc = finder.castView(view, 2131297043, "field 'tvGetTimeDesc'");
  }

  @Override
  public void unbind(T target) {
    target.ivBackground = null;
    target.btn = null;
    target.tvGetTimeDesc = null;
  }
}
