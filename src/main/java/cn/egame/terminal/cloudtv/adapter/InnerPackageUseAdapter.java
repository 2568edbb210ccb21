/*
 * Renders one date's games as cells in the nested grid of a PackageUseAdapter row, each showing an
 * icon loaded by Glide, the game name and the minutes played. It sets no click handling, so clicks
 * are left to the outer row. The game list is held by reference.
 */
package cn.egame.terminal.cloudtv.adapter;

import cn.egame.terminal.cloudtv.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;

import com.cloud.cybersdk.R2;

import java.util.List;

import com.bumptech.glide.Glide;

public class InnerPackageUseAdapter extends RecyclerView.Adapter<InnerPackageUseAdapter.PackageUseInnerHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PackageUseDetailBean.GamePlayRecordsBean.GameListBean> games;

    public InnerPackageUseAdapter(Context context, List<PackageUseDetailBean.GamePlayRecordsBean.GameListBean> gameList) {
        this.context = context;
        this.games = gameList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageUseInnerHolder holder, int position) {
        PackageUseDetailBean.GamePlayRecordsBean.GameListBean game = games.get(position);
        // A null entry returns early and leaves the row's views untouched.
        if (game == null) return;
        // The request is tied to the row's context. The placeholder shows until the icon loads,
        // and into() replaces any earlier request on the same ImageView.
        Glide.with(holder.itemView.getContext())
                .load(game.getGame_icon())
                .placeholder(2131231047)
                .into(holder.ivInnerItem);
        holder.tvInnerItemName.setText(game.getGame_name());
        // Minutes are rounded up, so 12.1 becomes 13 and 12.0 stays 12. The result is shown as a
        // "time consumed: N minutes" label.
        holder.tvInnerItemTime.setText("消耗时长：" + (int) Math.ceil(game.getAll_game_time()) + "分钟");
    }

    @NonNull
    @Override
    public PackageUseInnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_inner_package_use, parent, false);
        return new PackageUseInnerHolder(view);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Views are filled by InnerPackageUseAdapter$PackageUseInnerHolder_ViewBinding during
     * ButterKnife.bind.
     */
    public class PackageUseInnerHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.iv_inner_item)
        public ImageView ivInnerItem;
        @BindView(R2.id.tv_inner_item_name)
        public TextView tvInnerItemName;
        @BindView(R2.id.tv_inner_item_time)
        public TextView tvInnerItemTime;

        public PackageUseInnerHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
