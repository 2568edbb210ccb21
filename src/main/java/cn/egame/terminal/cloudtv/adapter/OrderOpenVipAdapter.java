/*
 * Lists monthly game packages as RecyclerView rows, one per PkgOrderMonthBean in the list held
 * from the constructor. createHolder inflates each row. bindHolder fills in the name, the
 * struck-through original price, the discount price and the description, then attaches click and
 * focus handlers. A click passes the bean to the listener set with setListener. Gaining focus
 * posts an ItemChangeEvent with the untrimmed charge title through EventDispatcher. An exception
 * during binding is printed, and the row is left as far as it got.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.event.ItemChangeEvent;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.EventDispatcher;
import unnamed.MoneyUtil;

/**
 * 开通会员界面的套餐适配器
 *
 */

public class OrderOpenVipAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; getItemCount and bindHolder read it directly.
     */
    private List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> items;
    private LayoutInflater inflater;
    /**
     * Called without a null check on click, so setListener must run before rows can be clicked.
     */
    private OrderOpenVipItemClickListener listener;

    public OrderOpenVipAdapter(Context context, List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because createHolder is the only holder factory here.
        bindHolder((OrderOpenVipHolder) holder, position);
    }

    public OrderOpenVipHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to the parent.
        View view = inflater.inflate(2131427505, parent, false);
        view.setBackgroundResource(2131230824);
        return new OrderOpenVipHolder(view);
    }

    public void bindHolder(final OrderOpenVipHolder holder, int position) {
        final MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean item = items.get(position);
        // A null bean leaves a recycled holder showing its previous item's text and handlers.
        if (item == null) {
            return;
        }


        try {

            // Kept final so the focus handler can post the full title, including any parenthesised
            // part the name view drops.
            final String charge_title = item.getCharge_title();
            // 只显示括号前的名称
            if (!TextUtils.isEmpty(charge_title) && charge_title.contains("(")) {
                // split takes a regex, so the parenthesis is escaped: "Gold(30 days)" gives
                // strs[0] "Gold". A title that is just "(" splits to an empty array, so the else
                // branch shows the whole title. A title starting with "(" gives an empty strs[0]
                // and a blank name.
                String[] strs = charge_title.split("\\(");
                if (strs.length > 0) {
                    holder.tvItemName.setText(strs[0]);
                } else {
                    holder.tvItemName.setText(charge_title);
                }
            } else {
                holder.tvItemName.setText(charge_title);
            }

            //原价
            {
                double price = MoneyUtil.divide(item.getPrice(), 100.0);
                // "#0.##" keeps at most two decimals and drops trailing zeros. If divide gives
                // 19.9 the text is "19.9元"; if it gives 20.0 the text is "20元".
                holder.tvItemPrice.setText(new DecimalFormat("#0.##").format(price) + "元");
                //添加中划线
                holder.tvItemPrice.getPaint().setFlags(holder.tvItemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            //折扣价
            {
                // Uses the same divide and "#0.##" formatting as the original price, without the
                // strike-through.
                double price = MoneyUtil.divide(item.getDiscount_price(), 100.0);
                holder.tvItemDiscountPrice.setText(new DecimalFormat("#0.##").format(price) + "元");
            }

            // Set after both prices, so an exception in either price step also skips the
            // description and both handlers.
            holder.tvItemDesc.setText(item.getCharge_description());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound bean and its row view to the registered listener.
                    listener.onItemClick(item, holder.itemView);
                }
            });
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Posts only on gaining focus, and posts the full charge_title rather than the
                    // trimmed name shown in the row.
                    if (hasFocus) {
                        EventDispatcher.getInstance().post(new ItemChangeEvent(charge_title));
                    }
                }
            });
        }catch (Exception e){
            // The exception is only printed, so fields set before the failure keep their new
            // values and the rest keep the holder's previous ones.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OrderOpenVipItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's name, two price views and description, filled by ButterKnife.bind from
     * itemView.
     */
    class OrderOpenVipHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_name)
        TextView tvItemName;//套餐名
        @Bind(R.id.tv_item_discount_price)
        TextView tvItemDiscountPrice;
        @Bind(R.id.tv_item_price)
        TextView tvItemPrice;
        @Bind(R.id.tv_item_desc)
        TextView tvItemDesc;//套餐描述

        public OrderOpenVipHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row-click callback, given the clicked monthly package bean and its row view.
     */
    public interface OrderOpenVipItemClickListener {
        public void onItemClick(MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean bean, View view);
    }
}
