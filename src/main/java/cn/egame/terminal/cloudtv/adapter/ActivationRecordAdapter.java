/*
 * Shows a list of redeemed time packages in a RecyclerView. Each row shows the package name with
 * its card number, the redemption and expiry dates with slashes turned into dashes, the remaining
 * and total minutes, and a progress bar of the remaining share. onCreateViewHolder inflates a row
 * and its holder binds the views through ButterKnife. onBindViewHolder then fills them from the
 * list entry at that position. Row clicks go to an optional ItemClickListener, which is read only
 * when a click happens.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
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
import cn.egame.terminal.cloudtv.bean.ActivationRecordBean;

import java.util.List;

import unnamed.ShapeDrawables;

public class ActivationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the caller, not copied; getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private List<ActivationRecordBean.PkgListBean> pkgList;
    private LayoutInflater inflater;
    private Context context;
    private ItemClickListener listener;

    public ActivationRecordAdapter(Context context, List<ActivationRecordBean.PkgListBean> pkgList) {
        this.context = context;
        this.pkgList = pkgList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return pkgList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ActivationRecordBean.PkgListBean pkgListBean = pkgList.get(i);
        // The text labels these values as minutes, so the raw values are divided by 60 and
        // truncated: 150 becomes 2 and 59 becomes 0.
        int time_remain = pkgListBean.getRemain_game_time() / 60;
        int time_all = pkgListBean.getAll_game_time() / 60;

        // A fresh selector drawable is created on every bind, so recycled rows do not share one
        // drawable instance.
        ViewCompat.setBackground(viewHolder.itemView, ShapeDrawables.createRoundSelectorO(context));
        ActivationViewHolder holder = (ActivationViewHolder) viewHolder;
        holder.tvTitle.setText(pkgListBean.getPkg_name() + "(卡号:" + pkgListBean.getCard_number() + ")");
        // formatDate works on the whole string, label included; only the slashes in the date part
        // are affected.
        holder.tvTimeActivation.setText(formatDate("兑换时间:" + pkgListBean.getOrder_date()));
        holder.tvTimeEnd.setText(formatDate("到期时间:" + pkgListBean.getExpired_date()));
        holder.tvTimeActivationRemiander.setText("剩余" + time_remain + "分钟 共" + time_all + "分钟");
        // If the total is under 60 it becomes 0, and this guard avoids division by zero. In that
        // case the bar is reset to 0 during this bind.
        if (time_all != 0) {
            // The multiplication comes before the division so the percentage keeps its precision:
            // 30 remaining of 120 gives 3000 / 120 = 25, whereas 30 / 120 * 100 would give 0.
            holder.progressBar.setProgress((time_remain * 100) / time_all);
        } else {
            holder.progressBar.setProgress(0);
        }
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The item passed is the one captured at this bind, and each rebind
        // replaces the click handler.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivationRecordAdapter.this.listener != null) {
                    ActivationRecordAdapter.this.listener.onItemClick(pkgListBean, viewHolder.itemView);
                }
            }
        });
    }

    /**
     * Replaces every "/" with "-", so a value like a/b/c becomes a-b-c; a string without slashes
     * is returned unchanged.
     */
    private String formatDate(String origin) {
        return origin.replace("/", "-");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_activation_recond, viewGroup, false);
        return new ActivationViewHolder(view);
    }

    /**
     * Inner, non-static holder; its public fields are filled by ButterKnife.bind through the
     * generated binding class.
     */
    public class ActivationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time_activation)
        public TextView tvTimeActivation;
        @BindView(R.id.tv_time_end)
        public TextView tvTimeEnd;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.tv_time_activation_remiander)
        public TextView tvTimeActivationRemiander;

        public ActivationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Passing null makes row clicks do nothing, because the click handler checks for null.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row's data item and its view are passed back so the receiver does not need the adapter
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(ActivationRecordBean.PkgListBean pkgListBean, View itemView);

    }


}
