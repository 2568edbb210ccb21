/*
 * Lists package entries with each one's name, an order or redemption date, an expiry date,
 * remaining and total minutes, and a progress bar for the remaining share. The constructor's list
 * is kept by reference and read directly for the count and for each bind. onCreateViewHolder
 * always returns a TimesDetailsHolder, which is why onBindViewHolder can cast the generic holder
 * to it. Clicks go to one optional listener.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.OrderPkgDetailBean;

import java.util.List;

import unnamed.ShapeDrawables;

public class TimesDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderPkgDetailBean.PkgListBean> pkgList;
    private Context context;

    private LayoutInflater inflater;

    private TimesDetailsItemClickListener itemClickListener;

    public TimesDetailsAdapter(Context context, List<OrderPkgDetailBean.PkgListBean> pkgList) {
        this.context = context;
        this.pkgList = pkgList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so the count follows later changes to that list.
        return pkgList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final OrderPkgDetailBean.PkgListBean pkgBean = pkgList.get(position);

        // Both game-time values are divided by 60 with integer division and labelled as minutes,
        // so 1830 gives 30 and anything below 60 gives 0.
        int second = pkgBean.getRemain_game_time() / 60;

        int secondAll = pkgBean.getAll_game_time() / 60;

        // The background comes from ShapeDrawables.createRoundSelectorO on every bind, not once in
        // onCreateViewHolder.
        ViewCompat.setBackground(holder.itemView, ShapeDrawables.createRoundSelectorO(context));

        // TextUtils.isEmpty treats both null and "" as no card: the title is then the package name
        // alone and the date is labelled as an order time. Otherwise the card number is appended
        // to the title and the date is labelled as a redemption time.
        if (TextUtils.isEmpty(pkgBean.getCard_number())) {
            ((TimesDetailsHolder) holder).tvTitle.setText(pkgBean.getPkg_name());
            ((TimesDetailsHolder) holder).tvTimeStart.setText("订购时间：" + pkgBean.getOrder_date());
        } else {
            ((TimesDetailsHolder) holder).tvTitle.setText(pkgBean.getPkg_name() +"(卡号:"+pkgBean.getCard_number()+")");
            ((TimesDetailsHolder) holder).tvTimeStart.setText("兑换时间：" + pkgBean.getOrder_date());
        }

        ((TimesDetailsHolder) holder).tvTimeEnd.setText("有效期：" + pkgBean.getExpired_date());

        ((TimesDetailsHolder) holder).tvTimeDes.setText("剩余" + second + "分钟 共 " + secondAll + "分钟");

        // When the total is 0 the bar is set to 0 to avoid dividing by zero. For example, 30 of
        // 120 minutes gives 25.
        if (secondAll != 0) {
            ((TimesDetailsHolder) holder).progressBar.
                    setProgress(second * 100 / secondAll);
        } else {
            ((TimesDetailsHolder) holder).progressBar.setProgress(0);
        }

        // The listener field is read at click time, so one set after binding is used; with none
        // set the click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pkgBean, holder.itemView);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_times_details, parent, false);
        return new TimesDetailsAdapter.TimesDetailsHolder(inflate);
    }

    public class TimesDetailsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.progress_bar)
        public ProgressBar progressBar;
        @BindView(R.id.tv_time_des)
        public TextView tvTimeDes;
        @BindView(R.id.tv_time_start)
        public TextView tvTimeStart;
        @BindView(R.id.tv_time_end)
        public TextView tvTimeEnd;


        public TimesDetailsHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the five view fields through
            // TimesDetailsAdapter$TimesDetailsHolder_ViewBinding and fails if any id is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * item点击回调
     */
    public interface TimesDetailsItemClickListener {
        void onItemClick(OrderPkgDetailBean.PkgListBean pkgBean, View rootView);
    }


    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setItemClickListener(TimesDetailsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
