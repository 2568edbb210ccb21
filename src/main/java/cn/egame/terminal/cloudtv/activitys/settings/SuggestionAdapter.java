/*
 * RecyclerView adapter that lists feedback entries as single focusable text rows. Each row scales
 * up while focused, and a click reports its position to the listener if one is set. The list is
 * stored by reference, not copied.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;

import java.util.List;

import unnamed.FocusScaleUtil;
import unnamed.Logger7;

/**
 * 问题反馈
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.NoticeHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<HelpCenterBean.FeedbackBean> feedbackList;
    private OnItemClickListener listener;

    public SuggestionAdapter(Context context, List<HelpCenterBean.FeedbackBean> mDataList) {
        this.feedbackList = mDataList;
        this.context = context;
        // Created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    private void handleItemClick(final int position, View v) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return feedbackList.size();
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder,final int position) {
        if (feedbackList != null && feedbackList.size() > 0) {
            HelpCenterBean.FeedbackBean itemdata = feedbackList.get(position);
            // A null entry keeps the recycled row's old text but still gets fresh listeners.
            if (itemdata != null) {
                String title = itemdata.getTitile();
                Logger7.info("设置title : " + title);
                holder.tvDes.setText(title);
            }

            holder.tvDes.setOnFocusChangeListener(((v, hasFocus) -> {
                if (hasFocus) {
                    FocusScaleUtil.scaleUp(v, 1.08f);
                } else {
                    FocusScaleUtil.scaleDown(v, 1.0f);
                }
            }));
            // The captured position is the one at bind time.
            holder.tvDes.setOnClickListener(view -> handleItemClick(position,view));
        }
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_suggestion, parent, false);
        return new NoticeHolder(view);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_des)
        public TextView tvDes;

        public NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
