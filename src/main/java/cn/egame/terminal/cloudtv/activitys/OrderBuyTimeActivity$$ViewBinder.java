/*
 * Connects OrderBuyTimeActivity to its layout: bind finds and casts four required views, the
 * package list and three text views, into the activity's fields, and unbind clears the same four
 * fields.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderBuyTimeActivity$$ViewBinder<T extends OrderBuyTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast under the same id, with the field name given as the
   * description for both calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296891, "field 'rvVipTimeProduct'");
    target.rvVipTimeProduct = finder.castView(view, 2131296891, "field 'rvVipTimeProduct'");
    view = finder.findRequiredView(source, 2131297081, "field 'tvOrderingOpenVip'");
    target.tvOrderingOpenVip = finder.castView(view, 2131297081, "field 'tvOrderingOpenVip'");
    view = finder.findRequiredView(source, 2131297008, "field 'tvBottomDesc'");
    target.tvBottomDesc = finder.castView(view, 2131297008, "field 'tvBottomDesc'");
    view = finder.findRequiredView(source, 2131297073, "field 'tvNotSupportFee'");
    target.tvNotSupportFee = finder.castView(view, 2131297073, "field 'tvNotSupportFee'");
  }

  @Override public void unbind(T target) {
    target.rvVipTimeProduct = null;
    target.tvOrderingOpenVip = null;
    target.tvBottomDesc = null;
    target.tvNotSupportFee = null;
  }
}
