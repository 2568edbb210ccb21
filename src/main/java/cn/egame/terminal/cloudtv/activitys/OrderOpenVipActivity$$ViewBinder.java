/*
 * Binds the fifteen view fields of an OrderOpenVipActivity to views in its layout, and clears them
 * again. bind looks up each id under source through the Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. The
 * activity calls ButterKnife.bind(this) right after setContentView, because the ids can only be
 * found once the layout has been inflated.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.CircleImageView;

/**
 * T is bounded by OrderOpenVipActivity so the binder can assign the activity's fields directly,
 * which is why those fields must not be private.
 */
public class OrderOpenVipActivity$$ViewBinder<T extends OrderOpenVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines below finds one id, then casts and
    // assigns it.
    View view;
    // The quoted text names the field in the error that findRequiredView raises when the id is not
    // present under source.
    view = finder.findRequiredView(source, R.id.rv_vip_product, "field 'rvVipProduct'");
    target.rvVipProduct = (RecyclerView) finder.castView(view, R.id.rv_vip_product, "field 'rvVipProduct'");
    view = finder.findRequiredView(source, R.id.tv_ordering_open_vip, "field 'tvOrderingOpenVip'");
    target.tvOrderingOpenVip = (TextView) finder.castView(view, R.id.tv_ordering_open_vip, "field 'tvOrderingOpenVip'");
    view = finder.findRequiredView(source, R.id.tv_bottom_desc, "field 'tvBottomDesc'");
    target.tvBottomDesc = (TextView) finder.castView(view, R.id.tv_bottom_desc, "field 'tvBottomDesc'");
    view = finder.findRequiredView(source, R.id.tv_order_account, "field 'tvOrderAccount'");
    target.tvOrderAccount = (TextView) finder.castView(view, R.id.tv_order_account, "field 'tvOrderAccount'");
    view = finder.findRequiredView(source, R.id.tv_order_expire, "field 'tvOrderExpire'");
    target.tvOrderExpire = (TextView) finder.castView(view, R.id.tv_order_expire, "field 'tvOrderExpire'");
    view = finder.findRequiredView(source, R.id.bt_buy_time, "field 'btBuyTime'");
    target.btBuyTime = (Button) finder.castView(view, R.id.bt_buy_time, "field 'btBuyTime'");
    view = finder.findRequiredView(source, R.id.bt_cancel_package, "field 'btCancelPackage'");
    target.btCancelPackage = (Button) finder.castView(view, R.id.bt_cancel_package, "field 'btCancelPackage'");
    // The id iv_card_bg feeds the field ivCard, and the description follows the field name rather
    // than the id.
    view = finder.findRequiredView(source, R.id.iv_card_bg, "field 'ivCard'");
    target.ivCard = (ImageView) finder.castView(view, R.id.iv_card_bg, "field 'ivCard'");
    view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon'");
    // The layout must declare a CircleImageView, or a subclass of it, at this id, or castView
    // fails for this field.
    target.ivUserIcon = (CircleImageView) finder.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_not_support_fee, "field 'tvNotSupportFee'");
    target.tvNotSupportFee = (TextView) finder.castView(view, R.id.tv_not_support_fee, "field 'tvNotSupportFee'");
    view = finder.findRequiredView(source, R.id.tv_remain_time, "field 'tvRemainTime'");
    target.tvRemainTime = (TextView) finder.castView(view, R.id.tv_remain_time, "field 'tvRemainTime'");
    view = finder.findRequiredView(source, R.id.rl_order_bottom_layout, "field 'rlOrderBottomLayout'");
    target.rlOrderBottomLayout = (RelativeLayout) finder.castView(view, R.id.rl_order_bottom_layout, "field 'rlOrderBottomLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_nickname, "field 'tvNickName'");
    target.tvNickName = (TextView) finder.castView(view, R.id.tv_order_nickname, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_package, "field 'tvPackage'");
    target.tvPackage = (TextView) finder.castView(view, R.id.tv_package, "field 'tvPackage'");
    view = finder.findRequiredView(source, R.id.tv_handle, "field 'tvHandle'");
    target.tvHandle = (TextView) finder.castView(view, R.id.tv_handle, "field 'tvHandle'");
  }

  /**
   * Every field set in bind is nulled here, so the two lists must stay in step when a view is
   * added or removed.
   */
  @Override
  public void unbind(T target) {
    target.rvVipProduct = null;
    target.tvOrderingOpenVip = null;
    target.tvBottomDesc = null;
    target.tvOrderAccount = null;
    target.tvOrderExpire = null;
    target.btBuyTime = null;
    target.btCancelPackage = null;
    target.ivCard = null;
    target.ivUserIcon = null;
    target.tvNotSupportFee = null;
    target.tvRemainTime = null;
    target.rlOrderBottomLayout = null;
    target.tvNickName = null;
    target.tvPackage = null;
    target.tvHandle = null;
  }
}
