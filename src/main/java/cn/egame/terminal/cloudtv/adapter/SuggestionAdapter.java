/*
 * Lists feedback entries from HelpCenterBean as RecyclerView rows, each showing one bean's title.
 * onCreateViewHolder inflates a row and gives it a background from DrawableFactory.
 * onBindViewHolder sets the title text and a click handler. The handler reports the bound position
 * to the listener set through setListener.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;

import java.util.List;

import unnamed.DrawableFactory;
import unnamed.Logger3;

/**
 * 意见反馈适配器
 *
 */

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder; the adapter keeps the caller's list.
     */
    private List<HelpCenterBean.FeedbackBean> items;
    private Context context;
    private LayoutInflater inflater;
    private SuggestionItemClickListener listener;

    public SuggestionAdapter(Context context, List<HelpCenterBean.FeedbackBean> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(2131427513, parent, false);
        NoticeHolder holder = new NoticeHolder(view);
        // ViewCompat.setBackground picks the background setter the running platform supports. Each
        // new holder gets its own drawable built from the parent's context.
        ViewCompat.setBackground(holder.itemView, DrawableFactory.createItemBackground(parent.getContext()));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null or empty list binds nothing. With an empty list getItemCount already returns
        // zero, so no bind happens.
        if (items != null && items.size() > 0) {
            HelpCenterBean.FeedbackBean bean = items.get(position);
            // A null bean skips the title but still gets the click handler below.
            if (bean != null) {
                String title = bean.getTitile();
                Logger3.debug("设置title : " + title);
                ((NoticeHolder) holder).tvDes.setText(title);
            }

            // The position captured at bind time is what the listener receives, not the bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setListener runs are ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's title text view, filled by ButterKnife.bind.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_des)
        TextView tvDes;


        public NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(SuggestionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Click callback that receives only the row's position.
     */
    public interface SuggestionItemClickListener {
        public void onItemClick(int position);
    }
}
