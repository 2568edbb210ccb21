/*
 * Copies each view of the TVUserCenter2 layout into the matching activity field by id, casting it
 * to the field's type, and sets all four fields back to null in unbind.
 */
package cn.egame.terminal.cloudtv.user;

import android.view.View;

import butterknife.ButterKnife;

public class TVUserCenter2$$ViewBinder<T extends cn.egame.terminal.cloudtv.user.TVUserCenter2> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the source has no view with this id, ButterKnife fails during bind and
    // includes the quoted field description in its message.
    view = finder.findRequiredView(source, 2131297108, "field 'tv_stb_code'");
    target.tv_stb_code = finder.castView(view, 2131297108, "field 'tv_stb_code'");
    view = finder.findRequiredView(source, 2131297130, "field 'tv_user_id'");
    target.tv_user_id = finder.castView(view, 2131297130, "field 'tv_user_id'");
    view = finder.findRequiredView(source, 2131297060, "field 'tv_mac_id'");
    target.tv_mac_id = finder.castView(view, 2131297060, "field 'tv_mac_id'");
    view = finder.findRequiredView(source, 2131296585, "field 'head_icon'");
    target.head_icon = finder.castView(view, 2131296585, "field 'head_icon'");
  }

  @Override
  public void unbind(T target) {
    target.tv_stb_code = null;
    target.tv_user_id = null;
    target.tv_mac_id = null;
    target.head_icon = null;
  }
}
