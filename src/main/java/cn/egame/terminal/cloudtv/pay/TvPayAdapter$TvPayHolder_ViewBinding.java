/*
 * Fills the twelve view fields of a TvPayAdapter.TvPayHolder from one row's item view and nulls
 * them on unbind, in ButterKnife's generated-binder form. It has only the constructor that takes
 * an explicit source view, which TvPayHolder supplies through its ButterKnife.bind call. The
 * holder field is both the binding target and the marker for whether unbinding is still allowed.
 */
package cn.egame.terminal.cloudtv.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TvPayAdapter$TvPayHolder_ViewBinding implements Unbinder {
    private TvPayAdapter.TvPayHolder holder;

    @UiThread
    public TvPayAdapter$TvPayHolder_ViewBinding(TvPayAdapter.TvPayHolder target, View source) {
        this.holder = target;

        // Lookups search only this row's view, so ids need to be unique only within one item
        // layout. A missing id or a view of the wrong class throws while the holder is being
        // built.
        target.tvItemMemberType = Utils.findRequiredViewAsType(source, R.id.tv_item_member_type, "field 'tvItemMemberType'", TextView.class);
        target.tvItemDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_discount_price, "field 'tvItemDiscountPrice'", TextView.class);
        target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
        target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
        target.tvItemPayLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_pay_label, "field 'tvItemPayLabel'", TextView.class);
        target.mCivUser = Utils.findRequiredViewAsType(source, R.id.civ_user, "field 'mCivUser'", SimpleDraweeView.class);
        target.mUserJumpTips = Utils.findRequiredViewAsType(source, R.id.iv_user_jump_tips, "field 'mUserJumpTips'", TextView.class);
        target.mBgItemTvPay = Utils.findRequiredViewAsType(source, R.id.bg_item_tv_pay, "field 'mBgItemTvPay'", SimpleDraweeView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
        target.itemTvPayBg = Utils.findRequiredViewAsType(source, R.id.item_tv_pay_bg, "field 'itemTvPayBg'", ConstraintLayout.class);
        target.tvFreeTip = Utils.findRequiredViewAsType(source, R.id.tv_free_tip, "field 'tvFreeTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvPayAdapter.TvPayHolder holder = this.holder;
        // The stored holder is cleared before the fields, so calling unbind twice throws rather
        // than nulling the fields again.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.tvItemMemberType = null;
        holder.tvItemDiscountPrice = null;
        holder.tvItemPrice = null;
        holder.tvItemDesc = null;
        holder.tvItemPayLabel = null;
        holder.mCivUser = null;
        holder.mUserJumpTips = null;
        holder.mBgItemTvPay = null;
        holder.tvTime = null;
        holder.tvVipLevel = null;
        holder.itemTvPayBg = null;
        holder.tvFreeTip = null;
    }
}
