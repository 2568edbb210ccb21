/*
 * Shows a row of recharge packages from a list of MyPayBean in a RecyclerView driven by a TV
 * remote. onBindViewHolder fills each item in one of two ways: as a title-only entry when the
 * discount price is -1, or as a priced package. It then wires click, focus and key listeners that
 * forward to the listeners the host sets. Focus scales an item up and loss of focus scales it
 * back. The left and right d-pad keys are swallowed at the row ends, and down is always swallowed.
 * The up target comes from FocusIdManager, and setData swaps the list and rebinds all items.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.MyPayBean;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.DiscountPriceUtil;
import unnamed.FocusIdManager;
import unnamed.FocusScaleUtil;
import unnamed.Logger7;

/**
 * @UseCase 用于显示充值支付套餐
 */
public class TvRestAdapter extends RecyclerView.Adapter<TvRestAdapter.TvPayHolder> {

    private Context context;
    private List<MyPayBean> dataList;
    /**
     * Optional; while null, gaining focus neither notifies nor scales the item up, but losing
     * focus still scales it down.
     */
    private FocusListener focusListener;
    /**
     * Must be set before any item is clicked, since onItemClick calls it without a null check.
     */
    private ItemClickListener clickListener;

    public TvRestAdapter(Context context, List<MyPayBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position of a null
        // list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public TvPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_rest_layout, parent, false);
        view.setBackgroundResource(2131230849);
        return new TvPayHolder(view);
    }

    @Override
    public void onBindViewHolder(final TvPayHolder holder, int position) {
        final MyPayBean bean = dataList.get(position);
        // A null entry returns before any view or listener is touched, so a recycled holder keeps
        // the previous entry's content and callbacks.
        if (bean == null) return;
        // A discount price of -1 marks an entry that shows only its charge title in tvUserManager,
        // with all price views hidden.
        if (bean.getDiscount_price() == -1) {
            holder.tvItemName.setVisibility(View.GONE);
            holder.tvItemDiscountPrice.setVisibility(View.GONE);
            holder.tvItemPrice.setVisibility(View.GONE);
            holder.tvPayLabel.setVisibility(View.GONE);
            holder.tvUserManager.setVisibility(View.VISIBLE);

            holder.tvUserManager.setText(bean.getCharge_title());
        } else {
            // Both branches set each view's visibility because holders are recycled between the
            // two entry kinds.
            holder.tvItemName.setVisibility(View.VISIBLE);
            holder.tvItemDiscountPrice.setVisibility(View.VISIBLE);
            // The label appears only when order_desc is non-empty.
            if (!TextUtils.isEmpty(bean.getOrder_desc())) {
                holder.tvPayLabel.setVisibility(View.VISIBLE);
                holder.tvPayLabel.setText(bean.getOrder_desc());
            } else {
                holder.tvPayLabel.setVisibility(View.GONE);
            }
            holder.tvUserManager.setVisibility(View.GONE);

            try {
                // Type 9 shows the month field as hours, so 3 gives "3小时". Type 10 shows the
                // charge title. Otherwise a month of 12 gives "年卡", and any other month n gives
                // "n个月".
                if (bean.getType() == 9) {
                    holder.tvItemName.setText(bean.getMonth() + "小时");
                } else if (bean.getType() == 10) {
                    holder.tvItemName.setText(bean.getCharge_title());
                } else if (bean.getMonth() == 12) {
                    holder.tvItemName.setText("年卡");
                } else {
                    holder.tvItemName.setText(bean.getMonth() + "个月");
                }
                // 显示原价且带删除线
                double price = DiscountPriceUtil.divide(bean.getPrice(), 100.0);
                // Prices are stored in hundredths, and "#0.##" drops trailing zeros: 1990 gives
                // "19.9元" and 1900 gives "19元". A zero price hides tvItemPrice.
                if (price != 0) {
                    holder.tvItemPrice.setVisibility(View.VISIBLE);
                    holder.tvItemPrice.setText(new DecimalFormat("#0.##").format(price) + "元");
                    // OR-ing keeps the paint's other flags; the strike-through flag is not cleared
                    // anywhere, so it stays on the recycled view.
                    holder.tvItemPrice.getPaint().setFlags(holder.tvItemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.tvItemPrice.setVisibility(View.GONE);
                }
                //显示折扣价格
                double discountPrice = DiscountPriceUtil.divide(bean.getDiscount_price(), 100.0);
                // Uses the same hundredths scale: 990 shows "9.9元" and 0 shows "0元".
                holder.tvItemDiscountPrice.setText(new DecimalFormat("#0.##").format(discountPrice) + "元");
            } catch (Exception e) {
                // An exception is only printed, and the views keep whatever text was set before
                // it.
                e.printStackTrace();
            }
        }

        // The lambda captures this bind's bean and holder, and rebinding the holder replaces it.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(bean, holder, v);
        });

        //添加动态id切换
        Logger7.log("---------" + FocusIdManager.getInstance().getFocusId());
        // The up-focus id is read at bind time, so items keep the old id until they are rebound.
        holder.itemView.setNextFocusUpId(FocusIdManager.getInstance().getFocusId());
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(bean, holder, v, hasFocus));
        holder.itemView.setOnKeyListener((v, keyCode, event) -> onItemKey(holder, v, keyCode, event));
    }

    /**
     * Returning true consumes the key so focus does not move. This happens for down always, left
     * at position 0 and right at the last position. Every other case returns false and leaves
     * navigation to the default handling.
     */
    private boolean onItemKey(final TvPayHolder holder, View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                //边界限制
                if (holder.getAdapterPosition() == 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //边界限制
                if (holder.getAdapterPosition() == getItemCount() - 1) {
                    return true;
                }
                break;
        }
        return false;
    }

    private void onItemFocusChange(final MyPayBean bean, final TvPayHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusChanged(bean, hasFocus, holder.getAdapterPosition());
                // The scale-up happens only when a focus listener is set.
                FocusScaleUtil.scaleUp(v, 1.09f);
            }
        } else {
            FocusScaleUtil.scaleDown(v, 1.0f);
        }
    }

    private void onItemClick(final MyPayBean bean, final TvPayHolder holder, View v) {
        // Passes holder.itemView, which is the clicked view v since the listener is attached to
        // itemView.
        clickListener.onItemClick(bean, holder.itemView);
    }

    /**
     * A null list is accepted and shows no items.
     */
    public void setData(List<MyPayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setFocusListener(FocusListener onGetFocusListener) {
        this.focusListener = onGetFocusListener;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @UseCase 获得焦点回掉
     */
    public interface FocusListener {
        void onFocusChanged(MyPayBean bean, boolean hasFocus, int adapterPosition);
    }

    /**
     * @UseCase Item点击回掉
     */
    public interface ItemClickListener {
        void onItemClick(MyPayBean bean, View view);
    }

    public static class TvPayHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_name)
        public TextView tvItemName;
        @BindView(R.id.tv_item_discount_price)
        public TextView tvItemDiscountPrice;
        @BindView(R.id.tv_item_price)
        public TextView tvItemPrice;
        @BindView(R.id.tv_pay_label)
        public TextView tvPayLabel;
        @BindView(R.id.tv_user_manager)
        public TextView tvUserManager;

        public TvPayHolder(View itemView) {
            super(itemView);
            // The Unbinder returned here is not kept, so these fields stay bound for the holder's
            // lifetime.
            ButterKnife.bind(this, itemView);
        }
    }
}
