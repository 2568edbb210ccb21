/*
 * Feeds a RecyclerView of pay options. The first row is a user header, and each later row shows
 * one MyPayBean, so adapter position p maps to dataList[p - 1]. A single layout serves both roles,
 * and onBindViewHolder hides the views of the other role because holders are recycled between
 * them. Clicks and focus changes on each row's container go through onItemClick and
 * onItemFocusChange to the listeners the host registers. A key listener consumes Left at the first
 * row, Right at the last row and every Up press.
 */
package cn.egame.terminal.cloudtv.pay;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.MyPayBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppContextProvider;
import unnamed.BitmapBlurUtils;
import unnamed.DiscountPriceUtil;
import unnamed.FocusIdManager;
import unnamed.FocusScaleUtil;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.TokenStore;

public class TvPayAdapter extends RecyclerView.Adapter<TvPayAdapter.TvPayHolder> {
    private static final String TAG = "TvPayAdapter";

    /**
     * Holds only the priced rows; the header is not in this list. When it is null the adapter
     * reports zero items, so not even the header is shown.
     */
    private List<MyPayBean> dataList;
    private Context context;
    private ItemFocusListener focusListener;
    private ItemClickListener clickListener;

    /**
     * The context is used by bindHeader for string resources and the head-image URL.
     */
    public TvPayAdapter(Context context, List<MyPayBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Holds the views of both the header and the priced-row roles in one layout. Each bind shows
     * one set and hides the other.
     */
    public static class TvPayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_member_type)
        public TextView tvItemMemberType;
        @BindView(R.id.tv_item_discount_price)
        public TextView tvItemDiscountPrice;
        @BindView(R.id.tv_item_price)
        public TextView tvItemPrice;
        @BindView(R.id.tv_item_desc)
        public TextView tvItemDesc;
        @BindView(R.id.tv_item_pay_label)
        public TextView tvItemPayLabel;
        @BindView(R.id.civ_user)
        public SimpleDraweeView mCivUser;
        @BindView(R.id.iv_user_jump_tips)
        public TextView mUserJumpTips;
        @BindView(R.id.bg_item_tv_pay)
        public SimpleDraweeView mBgItemTvPay;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_vip_level)
        public TextView tvVipLevel;
        @BindView(R.id.item_tv_pay_bg)
        public ConstraintLayout itemTvPayBg;
        @BindView(R.id.tv_free_tip)
        public TextView tvFreeTip;

        public TvPayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public void onBindViewHolder(final TvPayHolder holder, int position) {
        // Gives each row container a distinct id of position + 1000, so position 2 gets 1002.
        // onItemFocusChange passes the same value to FocusIdManager.
        holder.itemTvPayBg.setId(position + 1000);
        if (position == 0) {
            holder.tvItemMemberType.setVisibility(View.GONE);
            holder.tvItemDiscountPrice.setVisibility(View.GONE);
            holder.tvItemPrice.setVisibility(View.GONE);
            holder.tvItemDesc.setVisibility(View.GONE);
            holder.tvItemPayLabel.setVisibility(View.GONE);
            holder.tvFreeTip.setVisibility(View.GONE);
            bindHeader(holder);
        } else {
            // Header views are hidden here because this holder may have been bound as the header
            // earlier.
            holder.mCivUser.setVisibility(View.GONE);
            holder.mUserJumpTips.setVisibility(View.GONE);
            holder.mBgItemTvPay.setVisibility(View.GONE);
            holder.tvVipLevel.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            MyPayBean bean = dataList.get(position - 1);
            // A null bean returns before the click, focus and key listeners below are set for this
            // position.
            if (bean == null) {
                return;
            }
            // A row counts as the free version only when both conditions hold. getCharge_title
            // must be non-null when the discount price is -1, because equals is called on it
            // outside the try.
            if (bean.getDiscount_price() == -1 && bean.getCharge_title().equals("免费版本")) {
                holder.tvItemMemberType.setVisibility(View.GONE);
                holder.tvItemDiscountPrice.setVisibility(View.GONE);
                holder.tvItemPrice.setVisibility(View.GONE);
                holder.tvItemDesc.setVisibility(View.GONE);
                holder.tvFreeTip.setVisibility(View.VISIBLE);
            } else {
                holder.tvItemMemberType.setVisibility(View.VISIBLE);
                holder.tvItemDiscountPrice.setVisibility(View.VISIBLE);
                holder.tvItemDesc.setVisibility(View.VISIBLE);
                holder.tvFreeTip.setVisibility(View.GONE);
                // Any exception in this block is printed and the row is left partly bound. Binding
                // does not stop.
                try {
                    if (!TextUtils.isEmpty(bean.getOrder_desc())) {
                        holder.tvItemPayLabel.setVisibility(View.VISIBLE);
                        holder.tvItemPayLabel.setText(bean.getOrder_desc());
                    } else {
                        holder.tvItemPayLabel.setVisibility(View.GONE);
                    }
                    // Types 0, 1, 9 and 10 each pick a label. Any other type leaves the
                    // member-type text as it was.
                    if (bean.getType() == 0) {
                        holder.tvItemMemberType.setText(AppContextProvider.getContext().getResources().getString(R.string.pay_member_type_limit_time));
                    } else if (bean.getType() == 1) {
                        holder.tvItemMemberType.setText(AppContextProvider.getContext().getResources().getString(R.string.pay_member_type_limit_num));
                    } else if (bean.getType() == 9) {
                        holder.tvItemMemberType.setText(AppContextProvider.getContext().getResources().getString(R.string.pay_member_type_game));
                    } else if (bean.getType() == 10) {
                        holder.tvItemMemberType.setText(AppContextProvider.getContext().getResources().getString(R.string.pay_member_type_handle));
                    }
                    // Prices are held in hundredths of a yuan. "#0.##" drops trailing zeros: 1990
                    // shows "19.9元", 2000 shows "20元".
                    double price = DiscountPriceUtil.divide(bean.getPrice(), 100.0);
                    // The original price is made visible and struck through only when nonzero, and
                    // hidden otherwise; the discount price below is always set.
                    if (price != 0.0) {
                        holder.tvItemPrice.setVisibility(View.VISIBLE);
                        holder.tvItemPrice.setText(new DecimalFormat("#0.##").format(price) + "元");
                        //设置中划线
                        holder.tvItemPrice.getPaint().setFlags(holder.tvItemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.tvItemPrice.setVisibility(View.GONE);
                    }
                    double discountPrice = DiscountPriceUtil.divide(bean.getDiscount_price(), 100.0);
                    holder.tvItemDiscountPrice.setText(new DecimalFormat("#0.##").format(discountPrice) + "元");

                    // A continuous order overrides the per-type description. Otherwise getMonth()
                    // = 3 shows "3小时" for type 9 or "3个月" for other types, while type 10 shows the
                    // charge title.
                    if (bean.getIs_continuous_order() == 1) {
                        holder.tvItemDesc.setText(AppContextProvider.getContext().getResources().getString(R.string.pay_continuous_month));
                    } else {
                        if (bean.getType() == 9) {
                            holder.tvItemDesc.setText(bean.getMonth() + "小时");
                        } else if (bean.getType() == 10) {
                            holder.tvItemDesc.setText(bean.getCharge_title());
                        } else {
                            holder.tvItemDesc.setText(bean.getMonth() + "个月");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // flag stays true only when all three package lists are empty. If any list has entries,
        // binding position 1 (the first priced row) requests focus and scales it to 1.09, and this
        // repeats on every rebind of that position.
        boolean flag = true;
        if (PreferenceUtil.isGamePkgListEmpty() && PreferenceUtil.isTimePkgListEmpty() && PreferenceUtil.isHandlePkgListEmpty()) {
            flag = true;
        } else {
            flag = false;
        }
        if (!flag && position == 1) {
            holder.itemTvPayBg.requestFocus();
            FocusScaleUtil.scaleUp(holder.itemTvPayBg, 1.09f);
        }
        // The lambdas capture the position from this bind, not getAdapterPosition(). Their
        // callbacks use the position current at the last bind.
        holder.itemTvPayBg.setOnClickListener((view) -> {
            onItemClick(position, holder, view);
        });
        holder.itemTvPayBg.setOnFocusChangeListener((view, hasFocus) -> {
            onItemFocusChange(position, holder, view, hasFocus);
        });
        // Keys are handled on itemView, while clicks and focus are handled on the inner
        // itemTvPayBg container.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger7.log("jdoe:-----> keycode = " + keyCode + ",keyEvent = " + event);

                switch (keyCode) {
                    // Left is consumed at adapter position 0 so focus stays on the header. On
                    // other rows it clears the selected state, then breaks to return false so the
                    // default focus search moves left.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (holder.getAdapterPosition() == 0) {
                            return true;
                        } else {
                            holder.itemView.setSelected(false);
                        }
                        break;
                    // Right is consumed at the last position, getItemCount() - 1. For 3 beans that
                    // is position 3, so focus cannot run past the final row.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (holder.getAdapterPosition() == getItemCount() - 1) {
                            return true;
                        } else {
                            holder.itemView.setSelected(false);
                        }
                        break;
                    // Down marks the focused row as selected but returns false, so focus still
                    // moves down.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (holder.itemView.hasFocus()) {
                            holder.itemView.setSelected(true);
                        }
                        return false;
                    // Up is always consumed, so focus never leaves the list upward from a row.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the header: 3 beans give 4 items, an empty list gives 1
        // (the header alone), and null gives 0.
        return dataList == null ? 0 : dataList.size() + 1;
    }

    /**
     * Replaces the list and rebinds every row, including the header, through a full data-set
     * change.
     */
    public void setDataList(List<MyPayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The focus listener is optional. While it is null, focus gains are still recorded but no
     * callback or scale-up happens.
     */
    public void setFocusListener(ItemFocusListener onGetFocusListener) {
        this.focusListener = onGetFocusListener;
    }

    @Override
    public TvPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tv_pay_layout, parent, false);
        return new TvPayHolder(view);
    }

    /**
     * onHeaderFocus is called for position 0. onItemFocus gets the bean for every later position,
     * along with the holder's current adapter position.
     */
    public interface ItemFocusListener {
        void onItemFocus(MyPayBean itemBean, boolean hasFocus, int position);

        void onHeaderFocus(boolean hasFocus, int adapterPosition);
    }

    /**
     * clickListener is used without a null check, so setClickListener must be called before any
     * row can be clicked.
     */
    private void onItemClick(final int position, final TvPayHolder holder, View view) {
        if (position == 0) {
            clickListener.onHeaderClick(holder.itemTvPayBg);
        } else {
            clickListener.onItemClick(dataList.get(position - 1), holder.itemTvPayBg);

        }
    }

    /**
     * On gaining focus, the row records position + 1000 as the focus id and clears its selected
     * state. Losing focus always scales the view back to 1, whether or not a listener is set.
     */
    private void onItemFocusChange(final int position, final TvPayHolder holder, View view, boolean hasFocus) {
        if (hasFocus) {
            FocusIdManager.getInstance().setFocusId(position + 1000);
            holder.itemView.setSelected(false);
            if (focusListener != null) {
                if (position == 0) {
                    focusListener.onHeaderFocus(hasFocus, holder.getAdapterPosition());
                } else {
                    focusListener.onItemFocus(dataList.get(position - 1), hasFocus, holder.getAdapterPosition());
                }
                FocusScaleUtil.scaleUp(view, 1.09f);
            }
        } else {
            FocusScaleUtil.scaleDown(view, 1f);
        }
    }

    /**
     * Fills the header from stored preferences and the account state. It shows the four header
     * views that item binds hide.
     */
    private void bindHeader(TvPayHolder holder) {
        int vipType = PreferenceUtil.getVipType();
        holder.mCivUser.setVisibility(View.VISIBLE);
        holder.mBgItemTvPay.setVisibility(View.VISIBLE);
        holder.tvVipLevel.setVisibility(View.VISIBLE);
        holder.tvTime.setVisibility(View.VISIBLE);
        // The jump tip is shown only when a tip text is stored. Otherwise it stays hidden.
        if (!TextUtils.isEmpty(PreferenceUtil.getHeadUrlTip())) {
            holder.mUserJumpTips.setVisibility(View.VISIBLE);
            holder.mUserJumpTips.setText(PreferenceUtil.getHeadUrlTip());
        } else {
            holder.mUserJumpTips.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().isGuest()) {
            holder.mCivUser.setImageResource(R.drawable.bg_tv_user);
            BitmapBlurUtils.loadBlurImage(holder.mBgItemTvPay, "res://cn.egame.terminal.cloudtv/" + R.drawable.bg_tv_user, 5, 5);
        } else {
            holder.mCivUser.setImageURI(TokenStore.getHeadUrl(context));
            BitmapBlurUtils.loadBlurImage(holder.mBgItemTvPay, TokenStore.getHeadUrl(context), 5, 5);
        }
        // VIP types 0, 1 and 2 each map to a label. Any other value hides the level view that was
        // made visible above.
        if (vipType == 2) {
            holder.tvVipLevel.setText(R.string.pay_user_vip_type_vip2);
        } else if (vipType == 0) {
            holder.tvVipLevel.setText(R.string.pay_user_vip_type_vip0);
        } else if (vipType == 1) {
            holder.tvVipLevel.setText(R.string.pay_user_vip_type_vip1);
        } else {
            holder.tvVipLevel.setVisibility(View.GONE);
        }
        // For a VIP with an empty period string, tvTime keeps whatever text it had before. A
        // non-VIP always gets the free-time text.
        if (PreferenceUtil.isVip()) {
            String period = PreferenceUtil.getVipPeriod();
            if (!TextUtils.isEmpty(period)) {
                holder.tvTime.setText(String.format(context.getResources().getString(R.string.pay_user_used_time), period));
            }
        } else {
            holder.tvTime.setText(context.getResources().getString(R.string.pay_user_free_time));
        }
    }

    /**
     * onHeaderClick is used for position 0. onItemClick receives the bean at position - 1. Both
     * receive the row container view.
     */
    public interface ItemClickListener {
        void onItemClick(final MyPayBean myPayBean, View view);

        void onHeaderClick(View view);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
