/*
 * Shows a list of consumption records in a RecyclerView. Each row shows the product name, the
 * package start and end times, the order time, and the charged amount followed by "元".
 * onCreateViewHolder inflates a row and its holder binds the text views through ButterKnife.
 * onBindViewHolder then reads the record at that position and fills the views.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ConsumeDetailsBean;

import java.util.List;

import unnamed.DiscountPriceUtil;
import unnamed.ShapeDrawables;

public class ConsumeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list, kept by reference; it must not be null because getItemCount reads its
     * size.
     */
    private List<ConsumeDetailsBean.ConsumptionListBean> consumptions;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public ConsumeDetailsAdapter(Context context, List<ConsumeDetailsBean.ConsumptionListBean> timesDetailsData) {
        this.context = context;
        this.consumptions = timesDetailsData;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return consumptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A new selector background is built on every bind.
        ViewCompat.setBackground(viewHolder.itemView,
                ShapeDrawables.createRoundSelectorO(context));
        TimesDetailsHolder holder = ((TimesDetailsHolder) viewHolder);
        // The record is fetched again for each field; all of these calls read the same entry at
        // this position.
        holder.tvTile.setText(consumptions.get(position).getProduct_name());
        holder.tvStartTime.setText("生效时间：" + consumptions.get(position).getPkg_begin_time());
        holder.tvEndTime.setText("到期时间：" + consumptions.get(position).getPkg_end_time());
        holder.tvOrderTime.setText("订购时间：" + consumptions.get(position).getConsumption_time());
        // The raw amount is passed with 100 to DiscountPriceUtil.divide. The double result is then
        // turned into text by string concatenation, so formatPrice receives Java's double form,
        // such as "19.9" or "5.0".
        double p = DiscountPriceUtil.divide(consumptions.get(position).getMonetary(), 100);
        holder.tvMoney.setText(DiscountPriceUtil.formatPrice(p + "") + "元");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_consume_details, viewGroup, false);
        return new TimesDetailsHolder(view);
    }

    /**
     * Inner holder whose public fields are filled by ButterKnife.bind through the generated
     * binding class.
     */
    public class TimesDetailsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tile)
        public TextView tvTile;
        @BindView(R.id.tv_start_time)
        public TextView tvStartTime;
        @BindView(R.id.tv_end_time)
        public TextView tvEndTime;
        @BindView(R.id.tv_order_time)
        public TextView tvOrderTime;
        @BindView(R.id.tv_money)
        public TextView tvMoney;

        public TimesDetailsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Reports a row by its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);

    }


}
