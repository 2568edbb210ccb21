/*
 * Binds the views of a TvPayActivity layout into the activity's fields and clears them again, in
 * ButterKnife's generated-binder form. The two-argument constructor looks up each view by id under
 * the given source view, casts it to the field's type and stores it in the activity. The
 * one-argument constructor uses the window's decor view as that source. unbind nulls every field
 * the constructor set, then the stored target, so each binder can be unbound only once.
 */
package cn.egame.terminal.cloudtv.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.GameCoverView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TvPayActivity_ViewBinding implements Unbinder {
    private TvPayActivity target;
    @UiThread
    public TvPayActivity_ViewBinding(TvPayActivity target) {
        // The decor view is the root of the activity's window, so the lookups below search the
        // whole window. The activity's content view must already be set when this runs, or the
        // required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TvPayActivity_ViewBinding(TvPayActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view is not of the named
        // class. The quoted field name is used in that error message.
        target.mTvUseTelephone = Utils.findRequiredViewAsType(source, R.id.tv_use_telephone, "field 'mTvUseTelephone'", TextView.class);
        target.mTvUseId = Utils.findRequiredViewAsType(source, R.id.tv_use_id, "field 'mTvUseId'", TextView.class);
        target.mTvIptvAccount = Utils.findRequiredViewAsType(source, R.id.tv_iptv_account, "field 'mTvIptvAccount'", TextView.class);
        target.mTvUseRespect = Utils.findRequiredViewAsType(source, R.id.tv_use_respect, "field 'mTvUseRespect'", TextView.class);
        target.mTvUsePayTitle = Utils.findRequiredViewAsType(source, R.id.tv_use_pay_title, "field 'mTvUsePayTitle'", TextView.class);
        target.mPayDes = Utils.findRequiredViewAsType(source, R.id.pay_des, "field 'mPayDes'", TextView.class);
        target.mTimeActivityOne = Utils.findRequiredViewAsType(source, R.id.time_activity_one, "field 'mTimeActivityOne'", TextView.class);
        target.mTimeActivityTwo = Utils.findRequiredViewAsType(source, R.id.time_activity_two, "field 'mTimeActivityTwo'", TextView.class);
        target.mTimeActivityThree = Utils.findRequiredViewAsType(source, R.id.time_activity_three, "field 'mTimeActivityThree'", TextView.class);
        target.mTimePayUnit = Utils.findRequiredViewAsType(source, R.id.time_pay_unit, "field 'mTimePayUnit'", TextView.class);
        target.mBgGameCover = Utils.findRequiredViewAsType(source, R.id.bg_game_cover, "field 'mBgGameCover'", GameCoverView.class);
        target.mBindTeleQr = Utils.findRequiredViewAsType(source, R.id.bind_tele_qr, "field 'mBindTeleQr'", SimpleDraweeView.class);
        target.mTvBindTelephoneTips = Utils.findRequiredViewAsType(source, R.id.tv_bind_telephone_tips, "field 'mTvBindTelephoneTips'", TextView.class);
        target.mTvPayBg = Utils.findRequiredViewAsType(source, R.id.tv_pay_bg, "field 'mTvPayBg'", ImageView.class);
        target.mTvPayRecyclerview = Utils.findRequiredViewAsType(source, R.id.tv_pay_recyclerview, "field 'mTvPayRecyclerview'", RecyclerView.class);
        target.mTvRestRecyclerview = Utils.findRequiredViewAsType(source, R.id.tv_rest_recyclerview, "field 'mTvRestRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared before the fields, so a second unbind finds null and throws
        // IllegalStateException instead of silently repeating.
        TvPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field releases the activity's references to the views. Every field
        // assigned in the constructor is cleared here.
        target.mTvUseTelephone = null;
        target.mTvUseId = null;
        target.mTvIptvAccount = null;
        target.mTvUseRespect = null;
        target.mTvUsePayTitle = null;
        target.mPayDes = null;
        target.mTimeActivityOne = null;
        target.mTimeActivityTwo = null;
        target.mTimeActivityThree = null;
        target.mTimePayUnit = null;
        target.mBgGameCover = null;
        target.mBindTeleQr = null;
        target.mTvBindTelephoneTips = null;
        target.mTvPayBg = null;
        target.mTvPayRecyclerview = null;
        target.mTvRestRecyclerview = null;
    }
}
