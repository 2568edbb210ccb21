/*
 * Shows PreChooseBean entries as RecyclerView rows with an icon, a name and a description, taken
 * from the list passed to the constructor. createHolder and bindHolder do the work behind
 * onCreateViewHolder and onBindViewHolder. A row click passes its bean and row view to the
 * listener set through setListener. Rows here get no focus handler and post no event.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.PreChooseBean;

import java.util.List;

/**
 * 预选选择器的适配器
 *
 */

public class PreChooseAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PreChooseBean> items;
    private LayoutInflater inflater;
    /**
     * Invoked unchecked from the click handler, so it must be set before rows are clicked.
     */
    private PreChooseItemClickListener listener;

    public PreChooseAdapter(Context context, List<PreChooseBean> items) {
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
        // Safe cast, since createHolder is the only place holders are made.
        bindHolder((PreChooseHolder) holder, position);
    }

    public PreChooseHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the inflated row itself.
        View view = inflater.inflate(2131427508, parent, false);
        view.setBackgroundResource(2131230824);
        return new PreChooseHolder(view);
    }

    public void bindHolder(final PreChooseHolder holder, int position) {
        final PreChooseBean item = items.get(position);
        // A null bean returns before any view or handler is touched, so a recycled row keeps its
        // old content.
        if (item == null) {
            return;
        }


        try {
            // The bean's getLayoutResId value is used as the icon's image resource id.
            holder.ivItemIcon.setImageResource(item.getLayoutResId());
            holder.tvItemDesc.setText(item.getDesc());
            holder.tvItemName.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, holder.itemView);
                }
            });
        } catch (Exception e) {
            // Failures are only printed; views set before the exception keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(PreChooseItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * One row's icon, name and description views, filled by ButterKnife.bind.
     */
    class PreChooseHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_icon)
        ImageView ivItemIcon;
        @Bind(R.id.tv_item_name)
        TextView tvItemName;
        @Bind(R.id.tv_item_desc)
        TextView tvItemDesc;

        public PreChooseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row-click callback, given the clicked bean and its row view.
     */
    public interface PreChooseItemClickListener {
        public void onItemClick(PreChooseBean bean, View view);
    }
}
