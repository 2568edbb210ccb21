/*
 * Binds the views of an AboutActivity layout to the activity's fields and clears them again. bind
 * looks up each view by its numeric id in the given source, casts it to the field's declared type
 * and stores it on the target. unbind sets every one of those fields back to null. The fields are
 * only usable between the two calls.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every
    // one of these views must exist in the layout.
    view = finder.findRequiredView(source, 2131297109, "field 'tv_version'");
    target.tv_version = finder.castView(view, 2131297109, "field 'tv_version'");
    view = finder.findRequiredView(source, 2131297037, "field 'tv_mac'");
    target.tv_mac = finder.castView(view, 2131297037, "field 'tv_mac'");
    view = finder.findRequiredView(source, 2131296986, "field 'tv_brand'");
    target.tv_brand = finder.castView(view, 2131296986, "field 'tv_brand'");
    view = finder.findRequiredView(source, 2131297062, "field 'tv_pixels'");
    target.tv_pixels = finder.castView(view, 2131297062, "field 'tv_pixels'");
    view = finder.findRequiredView(source, 2131297112, "field 'tv_wechat_name'");
    target.tv_wechat_name = finder.castView(view, 2131297112, "field 'tv_wechat_name'");
    view = finder.findRequiredView(source, 2131296502, "field 'contactLayout'");
    // contactLayout is declared as a plain View, so the found view is stored without a cast.
    target.contactLayout = view;
    view = finder.findRequiredView(source, 2131296704, "field 'iv_wechat'");
    target.iv_wechat = finder.castView(view, 2131296704, "field 'iv_wechat'");
    view = finder.findRequiredView(source, 2131296742, "field 'layout_weChat'");
    // layout_weChat is also a plain View and needs no cast.
    target.layout_weChat = view;
    view = finder.findRequiredView(source, 2131296695, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, 2131296695, "field 'ivLogo'");
    view = finder.findRequiredView(source, 2131296992, "field 'tvContactPhone'");
    target.tvContactPhone = finder.castView(view, 2131296992, "field 'tvContactPhone'");
    view = finder.findRequiredView(source, 2131296737, "field 'layoutQq'");
    target.layoutQq = finder.castView(view, 2131296737, "field 'layoutQq'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to the views, so the fields must not be
    // used after unbind.
    target.tv_version = null;
    target.tv_mac = null;
    target.tv_brand = null;
    target.tv_pixels = null;
    target.tv_wechat_name = null;
    target.contactLayout = null;
    target.iv_wechat = null;
    target.layout_weChat = null;
    target.ivLogo = null;
    target.tvContactPhone = null;
    target.layoutQq = null;
  }
}
