/*
 * RecyclerView adapter that shows bulletin-board entries as rows with a title and a remark. A row
 * scales up while it has focus and reports a click by its position to the registered listener. The
 * list is stored by reference, so a caller that changes it must notify the adapter.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;

import java.util.List;

import unnamed.FocusScaleUtil;

/**
 * 通知公告
 */
public class ProblemNoticeAdapter extends RecyclerView.Adapter<ProblemNoticeAdapter.TvPayHolder> {

    private OnItemClickListener listener;
    private List<HelpCenterBean.BulletinBoardBean> dataList;
    private Context context;

    public ProblemNoticeAdapter(Context context, List<HelpCenterBean.BulletinBoardBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only the position is passed on; the clicked view is not used.
     */
    private void handleItemClick(final int position , View v) {
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(TvPayHolder holder,final int position) {
        holder.mTvItemTitle.setText(dataList.get(position).getTitile());
        holder.mTvItemContent.setText(dataList.get(position).getRemark());

        // Listeners are replaced on every bind, so a recycled row reports the position it was last
        // bound at.
        holder.mLLitem.setOnClickListener(view -> handleItemClick(position,view));
        holder.mLLitem.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
                // Scales to 1.08 on focus and back to 1.0 when focus leaves.
                FocusScaleUtil.scaleUp(view,1.08f);
            }else {
                FocusScaleUtil.scaleDown(view,1.0f);
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id; this matters only if stable ids are turned on.
        return position;
    }

    @Override
    public TvPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_pay, parent, false);
        return new TvPayHolder(view);
    }



    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    public static class TvPayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout mLLitem;
        @BindView(R.id.tv_item_title)
        public TextView mTvItemTitle;
        @BindView(R.id.tv_item_content)
        public TextView mTvItemContent;

        public TvPayHolder(View itemView) {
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
