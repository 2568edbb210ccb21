/*
 * Shows time-based membership packages as RecyclerView rows, one per TimePkgListBean in the list
 * given at construction. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder. Those methods inflate a row and fill in its title, description, discount price and
 * struck-through original price. Clicking a row hands its bean to the listener registered with
 * setListener. Focusing a row posts a TimeItemChangeEvent carrying the package title through
 * EventDispatcher.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.event.TimeItemChangeEvent;

import java.util.List;

import unnamed.EventDispatcher;

/**
 * 开通会员界面的时长套餐适配器
 *
 */

public class OrderBuyTimeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept as the caller's own list, so getItemCount and bindHolder always read its current
     * contents.
     */
    private List<MemberPackageListBean.TimePkgListBean> items;
    private LayoutInflater inflater;
    /**
     * Must be set through setListener before any row is clicked, because the click handler calls
     * it without a check.
     */
    private OrderBuyTimeItemClickListener listener;

    public OrderBuyTimeAdapter(Context context, List<MemberPackageListBean.TimePkgListBean> items) {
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
        // The cast holds because createHolder is the only source of holders here, and it always
        // returns an OrderOpenVipHolder.
        bindHolder((OrderOpenVipHolder) holder, position);
    }

    public OrderOpenVipHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView adds the
        // view itself.
        View view = inflater.inflate(2131427503, parent, false);
        view.setBackgroundResource(2131230827);
        return new OrderOpenVipHolder(view);
    }

    public void bindHolder(final OrderOpenVipHolder holder, int position) {
        final MemberPackageListBean.TimePkgListBean item = items.get(position);
        // A null entry returns early, so a recycled holder keeps the texts and handlers of the
        // item it showed before.
        if (item == null) {
            return;
        }

        holder.tvItemTitle.setText(item.getCharge_title());
        holder.tvItemDesc.setText(item.getCharge_description());

        // Both amounts are divided by 100 and then given the 元 unit suffix.
        holder.tvItemDiscountPrice.setText(item.getDiscount_Price() / 100 + "元");
        holder.tvItemPrice.setText(item.getPrice() / 100 + "元");

        //添加中划线
        holder.tvItemPrice.getPaint().setFlags(holder.tvItemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The handler captures the item from this bind, so a recycled row reports its newest bean
        // along with its row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, holder.itemView);
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus posts an event, so moving through the list sends one event
                // per row entered.
                if (hasFocus) {
                    EventDispatcher.getInstance().post(new TimeItemChangeEvent(item.getCharge_title()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OrderBuyTimeItemClickListener listener) {
        this.listener = listener;
    }

    class OrderOpenVipHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_title)
        TextView tvItemTitle;//套餐名
        @Bind(R.id.tv_item_discount_price)
        TextView tvItemDiscountPrice;
        @Bind(R.id.tv_item_price)
        TextView tvItemPrice;//原价
        @Bind(R.id.tv_item_desc)
        TextView tvItemDesc;//套餐描述

        public OrderOpenVipHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row-click callback, given the clicked package bean and its row view.
     */
    public interface OrderBuyTimeItemClickListener {
        public void onItemClick(MemberPackageListBean.TimePkgListBean bean, View view);
    }
}
