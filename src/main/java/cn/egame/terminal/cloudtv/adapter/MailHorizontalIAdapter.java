/*
 * Binds each message of the list to a title cell and reports each cell's focus and click to the
 * one listener given at construction. The list is kept by reference, not copied, so a caller that
 * changes it must notify.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.InMailListBean;

import java.util.List;

/**
 * 收件箱底部的横向邮件列表：每封邮件一项，显示标题。获得焦点时回调 onItemSelected（带位置），
 * 点击时回调 onItemClick。
 */
public class MailHorizontalIAdapter extends RecyclerView.Adapter<MailHorizontalIAdapter.MailHolder> {

    private final Context context;
    private final List<InMailListBean.MessageListBean> list;
    private final OnItemListener listener;

    public MailHorizontalIAdapter(Context context, List<InMailListBean.MessageListBean> list, OnItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MailHolder(LayoutInflater.from(context).inflate(R.layout.item_mail_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(MailHolder holder, int position) {
        InMailListBean.MessageListBean bean = list.get(position);
        holder.title.setText(bean.getName());
        // The listener is called without a null check, so the constructor needs a non-null one.
        // The position is read when focus arrives rather than at bind time, so it matches the
        // item's current place. It is RecyclerView.NO_POSITION (-1) when the holder has no
        // position.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onItemSelected(bean, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    static class MailHolder extends RecyclerView.ViewHolder {
        final TextView title;

        MailHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_mail_item_title);
        }
    }

    public interface OnItemListener {
        void onItemClick(InMailListBean.MessageListBean itemBean);

        void onItemSelected(InMailListBean.MessageListBean itemBean, int position);
    }
}
