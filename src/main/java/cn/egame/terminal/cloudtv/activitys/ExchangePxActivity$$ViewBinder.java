/*
 * Binds and releases the three views of ExchangePxActivity. bind looks up each view in source by
 * its numeric id as a required view, casts it and stores it in the matching target field, using
 * the quoted field name as the description; unbind nulls the same three fields so the activity no
 * longer holds the views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ExchangePxActivity$$ViewBinder<T extends ExchangePxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296768, "field 'llDefaultPx'");
    target.llDefaultPx = finder.castView(view, 2131296768, "field 'llDefaultPx'");
    view = finder.findRequiredView(source, 2131296767, "field 'llCheck4k'");
    target.llCheck4k = finder.castView(view, 2131296767, "field 'llCheck4k'");
    view = finder.findRequiredView(source, 2131297016, "field 'tvDefaultPx'");
    target.tvDefaultPx = finder.castView(view, 2131297016, "field 'tvDefaultPx'");
  }

  @Override
  public void unbind(T target) {
    target.llDefaultPx = null;
    target.llCheck4k = null;
    target.tvDefaultPx = null;
  }
}
