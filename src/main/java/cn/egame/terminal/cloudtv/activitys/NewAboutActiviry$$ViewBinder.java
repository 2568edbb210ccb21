/*
 * Connects NewAboutActiviry to its layout: bind looks up three required views, each found and cast
 * under the same id, and stores them in tvSoftDetail, tvUserAgreement and tvPrimaryArrange.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewAboutActiviry$$ViewBinder<T extends NewAboutActiviry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297105, "field 'tvSoftDetail'");
    target.tvSoftDetail = finder.castView(view, 2131297105, "field 'tvSoftDetail'");
    view = finder.findRequiredView(source, 2131297127, "field 'tvUserAgreement'");
    target.tvUserAgreement = finder.castView(view, 2131297127, "field 'tvUserAgreement'");
    view = finder.findRequiredView(source, 2131297091, "field 'tvPrimaryArrange'");
    target.tvPrimaryArrange = finder.castView(view, 2131297091, "field 'tvPrimaryArrange'");
  }

  /**
   * Clears all three references so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvSoftDetail = null;
    target.tvUserAgreement = null;
    target.tvPrimaryArrange = null;
  }
}
