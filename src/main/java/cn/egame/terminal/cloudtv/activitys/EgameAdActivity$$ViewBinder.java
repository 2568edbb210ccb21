/*
 * Binds the image and close button of EgameAdActivity and wires their clicks. The image passes the
 * clicked view to onButtonOk, and the close button calls closeWindow. DebouncingOnClickListener
 * ignores further clicks until it re-enables itself after the first one, so a quick double press
 * does not launch or close twice. unbind nulls both fields but leaves the listeners on the views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.egame.terminal.cloudtv.R;

public class EgameAdActivity$$ViewBinder<T extends EgameAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_img, "field 'bg_img' and method 'onButtonOk'");
    target.bg_img = finder.castView(view, R.id.bg_img, "field 'bg_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonOk(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'closeWindow'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeWindow();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bg_img = null;
    target.btClose = null;
  }
}
