/*
 * Lists play records, one per date. Each row shows the date and a four-column nested grid of at
 * most four games from that date, built by a new InnerPackageUseAdapter on every bind. A row click
 * passes the whole record and the row view to the listener. The outer list is shared with the
 * caller, while each row's games are copied into a new list, so trimming never alters the record.
 */
package cn.egame.terminal.cloudtv.adapter;

import cn.egame.terminal.cloudtv.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;

import com.cloud.cybersdk.R2;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShapeDrawables;

public class PackageUseAdapter extends RecyclerView.Adapter<PackageUseAdapter.PackageUseHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PackageUseDetailBean.GamePlayRecordsBean> usages;
    private OnPackageClickListener listener;

    public PackageUseAdapter(Context context, List<PackageUseDetailBean.GamePlayRecordsBean> mUsageList) {
        this.context = context;
        this.usages = mUsageList;
        inflater = LayoutInflater.from(context);
    }

    public class PackageUseHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_item_package_use_date)
        public TextView tvItemPackageUseDate;
        @BindView(R2.id.rv_item_package_use)
        public RecyclerView rvItemPackageUse;

        public PackageUseHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder, after ButterKnife.bind has filled rvItemPackageUse; doing it
            // before the bind would hit a null field.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
            rvItemPackageUse.setLayoutManager(manager);
        }
    }

    public void setListener(OnPackageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PackageUseHolder holder, int position) {
        PackageUseDetailBean.GamePlayRecordsBean bean = usages.get(position);
        // A null record returns early, before the inner adapter or click listener are set.
        if (bean == null) return;
        holder.tvItemPackageUseDate.setText(bean.getDate());
        // The rounded selector goes on the nested list, not on the row itself.
        ViewCompat.setBackground(holder.rvItemPackageUse, ShapeDrawables.createRoundSelector(context));
        {
            //内部列表最多展示4条数据
            List<PackageUseDetailBean.GamePlayRecordsBean.GameListBean> list = new ArrayList<>();
            List<PackageUseDetailBean.GamePlayRecordsBean.GameListBean> gameList = bean.getGame_list();
            // Copies at most four games: 7 games keep indices 0 to 3, 3 games keep all 3, and a
            // null or empty list gives an empty grid.
            if (gameList != null && gameList.size() > 0) {
                if (gameList.size() > 4) {
                    list.addAll(gameList.subList(0, 4));
                } else {
                    list.addAll(gameList);
                }
            }
            // A new inner adapter replaces the old one on every bind, so a recycled row shows only
            // this date's games.
            InnerPackageUseAdapter adapter = new InnerPackageUseAdapter(context, list);
            holder.rvItemPackageUse.setAdapter(adapter);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before a row is clicked.
                listener.onPackageClick(bean, holder.itemView);
            }
        });
    }

    @NonNull
    @Override
    public PackageUseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_package_use, parent, false);
        return new PackageUseHolder(view);
    }

    @Override
    public int getItemCount() {
        return usages.size();
    }

    public interface OnPackageClickListener {
        /**
         * Receives the whole record for the clicked date, including games beyond the four shown.
         */
        void onPackageClick(PackageUseDetailBean.GamePlayRecordsBean packageBean, View item);
    }
}
