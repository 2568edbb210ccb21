/*
 * Shows help-center bulletin entries, each row with a title and remark text. Clicks go to an
 * optional listener as the adapter position only. The adapter is typed on the base ViewHolder, so
 * onBindViewHolder casts to NoticeHolder, the only type onCreateViewHolder creates.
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

import cn.egame.terminal.cloudtv.bean.HelpCenterBean;

import com.cloud.cybersdk.R2;

import java.util.List;

import unnamed.ShapeDrawables;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private OnNoticeClickListener listener;
    private List<HelpCenterBean.BulletinBoardBean> notices;

    public NoticeAdapter(Context context, List<HelpCenterBean.BulletinBoardBean> mDataList) {
        this.notices = mDataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnNoticeClickListener {
        /**
         * Only the index is passed, so the caller looks the entry up in its own list.
         */
        void onNoticeClick(int position);
    }

    public class NoticeHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_title)
        public TextView tvTitle;
        @BindView(R2.id.tv_content)
        public TextView tvContent;

        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder returns only NoticeHolder instances.
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.tvTitle.setText(notices.get(position).getTitile());
        noticeHolder.tvContent.setText(notices.get(position).getRemark());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; listener is read at click time, and
                // without one clicks do nothing.
                if (listener != null) listener.onNoticeClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(cn.egame.terminal.cloudtv.R.layout.item_notice, parent, false);
        RecyclerView.ViewHolder holder = new NoticeHolder(view);
        // The rounded selector is applied once per created holder, not on each bind.
        ViewCompat.setBackground(holder.itemView, ShapeDrawables.createRoundSelector(parent.getContext()));
        return holder;
    }
}
