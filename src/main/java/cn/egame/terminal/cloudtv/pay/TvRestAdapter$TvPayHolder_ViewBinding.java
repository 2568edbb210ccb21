/*
 * Binds the five TextView fields of a TvRestAdapter.TvPayHolder to views found by id inside the
 * item layout, and clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType. That call fails with a message naming the field if the id is
 * missing or the view is of another type.
 */
package cn.egame.terminal.cloudtv.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.egame.terminal.cloudtv.R;

public class TvRestAdapter$TvPayHolder_ViewBinding implements Unbinder {
    private TvRestAdapter.TvPayHolder target;

    @UiThread
    public TvRestAdapter$TvPayHolder_ViewBinding(TvRestAdapter.TvPayHolder target, View source) {
        this.target = target;

        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
        target.tvItemDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_discount_price, "field 'tvItemDiscountPrice'", TextView.class);
        target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
        target.tvPayLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_label, "field 'tvPayLabel'", TextView.class);
        target.tvUserManager = Utils.findRequiredViewAsType(source, R.id.tv_user_manager, "field 'tvUserManager'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvRestAdapter.TvPayHolder target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemName = null;
        target.tvItemDiscountPrice = null;
        target.tvItemPrice = null;
        target.tvPayLabel = null;
        target.tvUserManager = null;
    }
}
