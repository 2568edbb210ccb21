/*
 * Connects the ten view fields of a HandShankCheckActivity to the views found under fixed ids in a
 * source, and clears them again. bind looks up each view with findRequiredView and casts it to its
 * field's type with castView. unbind sets the same fields back to null so the views are no longer
 * held.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HandShankCheckActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.HandShankCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair uses the same id, plus a description naming the field that
   * ButterKnife puts in the error it raises when the view is missing or of another type. Every
   * field is set on its own, so the order of the pairs does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296571, "field 'mHandResultOn'");
    target.mHandResultOn = finder.castView(view, 2131296571, "field 'mHandResultOn'");
    view = finder.findRequiredView(source, 2131296568, "field 'mHandResultResult'");
    target.mHandResultResult = finder.castView(view, 2131296568, "field 'mHandResultResult'");
    view = finder.findRequiredView(source, 2131296572, "field 'mHandResultOne'");
    target.mHandResultOne = finder.castView(view, 2131296572, "field 'mHandResultOne'");
    view = finder.findRequiredView(source, 2131296573, "field 'mHandResultTwo'");
    target.mHandResultTwo = finder.castView(view, 2131296573, "field 'mHandResultTwo'");
    view = finder.findRequiredView(source, 2131296581, "field 'mHandResultUnconnect'");
    target.mHandResultUnconnect = finder.castView(view, 2131296581, "field 'mHandResultUnconnect'");
    view = finder.findRequiredView(source, 2131296578, "field 'mHandResultModel'");
    target.mHandResultModel = finder.castView(view, 2131296578, "field 'mHandResultModel'");
    view = finder.findRequiredView(source, 2131296575, "field 'mHandResultDeviceNum'");
    target.mHandResultDeviceNum = finder.castView(view, 2131296575, "field 'mHandResultDeviceNum'");
    view = finder.findRequiredView(source, 2131296582, "field 'mHandResultUnconnectTwo'");
    target.mHandResultUnconnectTwo = finder.castView(view, 2131296582, "field 'mHandResultUnconnectTwo'");
    view = finder.findRequiredView(source, 2131296579, "field 'mHandResultModelTwo'");
    target.mHandResultModelTwo = finder.castView(view, 2131296579, "field 'mHandResultModelTwo'");
    view = finder.findRequiredView(source, 2131296576, "field 'mHandResultDeviceNumTwo'");
    target.mHandResultDeviceNumTwo = finder.castView(view, 2131296576, "field 'mHandResultDeviceNumTwo'");
  }

  /**
   * Nulls every one of the ten fields that bind set, so the activity stops referring to its views.
   * The fields must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.mHandResultOn = null;
    target.mHandResultResult = null;
    target.mHandResultOne = null;
    target.mHandResultTwo = null;
    target.mHandResultUnconnect = null;
    target.mHandResultModel = null;
    target.mHandResultDeviceNum = null;
    target.mHandResultUnconnectTwo = null;
    target.mHandResultModelTwo = null;
    target.mHandResultDeviceNumTwo = null;
  }
}
