/*
 * Lays out problem groups as rows: each row shows the group's name, then one inflated text entry
 * per problem inside a LinearLayout. setData copies the given list and rebinds every row. Entry
 * focus and click go to the optional listener, together with the group's type.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ProblemInfoBean;
import cn.egame.terminal.cloudtv.bean.ProblemItemInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈页的竖向列表：每组（官方指引 / 问题反馈）一行，标题下横排该组的条目。
 * 条目获得焦点回调 onItemFocus，点击回调 onItemClick，都带上该组的 type。
 */
public class ProblemVerticalAdapter extends RecyclerView.Adapter<ProblemVerticalAdapter.GroupHolder> {

    private final Context context;
    private final List<ProblemItemInfoBean> data = new ArrayList<>();
    private OnItemListener listener;

    public ProblemVerticalAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole content with a copy of items, so later changes to the caller's list do
     * not show here.
     */
    public void setData(List<ProblemItemInfoBean> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_problem_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        ProblemItemInfoBean group = data.get(position);
        holder.title.setText(group.getName());
        // Holders are recycled, so the old entries are cleared first. Without this, a row would
        // keep the entries of the group it showed before and append the new ones after them.
        holder.entries.removeAllViews();
        // A group with a null problem list keeps its title and shows no entries.
        if (group.getProblemInfoBeans() == null) {
            return;
        }
        for (ProblemInfoBean bean : group.getProblemInfoBeans()) {
            TextView entry = (TextView) LayoutInflater.from(context).inflate(R.layout.item_problem_entry, holder.entries, false);
            entry.setText(bean.getTitile());
            // The listener is read when focus or a click happens, so it may be set after setData.
            // While it is null, events are dropped.
            entry.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && listener != null) {
                    listener.onItemFocus(bean, group.getType());
                }
            });
            entry.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(bean, group.getType());
                }
            });
            holder.entries.addView(entry);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout entries;

        GroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_problem_group_title);
            entries = itemView.findViewById(R.id.ll_problem_entries);
        }
    }

    public interface OnItemListener {
        void onItemFocus(ProblemInfoBean problemInfoBean, int type);

        void onItemClick(ProblemInfoBean problemInfoBean, int type);
    }
}
