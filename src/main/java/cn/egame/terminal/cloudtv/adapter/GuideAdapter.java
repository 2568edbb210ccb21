/*
 * Builds a user-guide screen as a vertical list of label groups. Each group row holds a title, the
 * group name and a nested list of child labels run by GuideItemAdapter. An entry whose type is
 * -1000 becomes a performance-check row instead. For a returning user, child labels whose id
 * matches a kept GuideLabelItem are flagged as already selected before the nested adapter is
 * built. Child label clicks and the check button both go through onLabelClick to the
 * ChildClickListener. When a group row gains focus, the FocusChangeListener is told and focus
 * moves into the nested list. Both listeners are called without null checks, so they must be set
 * first.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.UserGuideInfoBean;

import java.util.List;

import unnamed.GuideLabelItem;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GuideItemAdapter.OnGuideLabelClickListener {

    private Context context;

    /**
     * Supplies the item count, the view type of each position and the data of each group row.
     */
    private List<UserGuideInfoBean.GuideLablesDTO> labels;

    /**
     * May be null or empty, in which case no child label is flagged as already selected.
     */
    private List<GuideLabelItem> keepGuideInfos;

    /**
     * Refers only to the nested adapter of the most recently bound row, because every bind creates
     * a new one.
     */
    private GuideItemAdapter itemAdapter;

    private RecyclerView recyclerView;

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder to choose the row layout.
     */
    private final int performViewType = 100;
    private final int labelViewType = 200;


    public GuideAdapter(Context context, List<UserGuideInfoBean.GuideLablesDTO> lables, List<GuideLabelItem> keepGuideInfoBeans) {
        this.context = context;
        this.labels = lables;
        this.keepGuideInfos = keepGuideInfoBeans;

    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so that a group row's click can scroll this list; it stays null until the adapter
        // is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            UserGuideInfoBean.GuideLablesDTO lables = labels.get(i);
            // A null entry skips all binding, so a recycled holder keeps the text, adapter and
            // focus handler from its earlier bind.
            if (lables != null) {
                // An id of 999 selects the game_type title string; every other id uses game_lable.
                if (lables.getId() == 999) {
                    viewHolder.titleView.setText(context.getResources().getString(R.string.game_type));
                } else {
                    viewHolder.titleView.setText(context.getResources().getString(R.string.game_lable));
                }
                viewHolder.labelView.setText(lables.getLabel_name());
                // A new vertical layout manager is given to the nested list on every bind.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                viewHolder.childList.setLayoutManager(layoutManager);
                List<UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO> childLabels = lables.getChild_labels();
                //老用户已选择的标签标记为已选
                if (keepGuideInfos != null && keepGuideInfos.size() > 0 && childLabels != null && childLabels.size() > 0) {
                    // Compares every child label with every kept item. The flag is only ever set
                    // to true, and it is written into the shared label beans, so it stays set
                    // across later binds.
                    for (UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO childLabelsDTO : childLabels) {
                        for (GuideLabelItem guideInfoBean : keepGuideInfos) {
                            if (guideInfoBean.getLabelId() == childLabelsDTO.getId()) {
                                childLabelsDTO.setOldSelected(true);
                            }
                        }
                    }
                }
                // i is passed in as the adapter position, which the nested adapter reports back
                // through onLabelClick.
                itemAdapter = new GuideItemAdapter(context, lables.getId(), childLabels,i);
                itemAdapter.setListener(this);
                viewHolder.childList.setAdapter(itemAdapter);

                // The lambda captures this bind's position and holder, and each rebind replaces
                // it.
                holder.itemView.setOnFocusChangeListener(((v, hasFocus) -> onFocusChanged(i, viewHolder, v, hasFocus)));
            }
        } else if (holder instanceof PerformViewHolder) {
            PerformViewHolder viewHolder = (PerformViewHolder) holder;
            viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check button reports the fixed label "检测" with label id 0 and label
                    // position 0, plus its own adapter position.
                    onLabelClick("检测", 0, 0,i);
                }
            });
        }
    }


    private void onFocusChanged(int position, ViewHolder holder, View view, boolean hasFocus) {
        if (hasFocus) {
            // Called only when focus is gained; the request that follows hands focus from the row
            // itself to its nested list.
            focusListener.onFocusChange(hasFocus, position);
            holder.childList.requestFocus();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than performViewType gets a label group row.
        if (viewType == performViewType) {
            return new PerformViewHolder(inflater.inflate(R.layout.item_guide_performance, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_guide, parent, false));
    }

    @Override
    public void onLabelClick(String label,int labelId,int labelPosition,int adapterPosition) {
        // Forwards both nested child clicks and check-button clicks unchanged; clickListener must
        // be set before the first click.
        clickListener.onChildClick(label,labelId,labelPosition,adapterPosition);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the type value -1000 selects the performance-check row; every other type, including
        // 0, is a label group.
        if (labels.get(position).getType() == -1000) {
            return performViewType;
        }
        return labelViewType;
    }

    private FocusChangeListener focusListener;
    private ChildClickListener clickListener;

    public void setFocusListener(FocusChangeListener onGetFocusListener) {
        focusListener = onGetFocusListener;
    }

    public void setClickListener(ChildClickListener listener) {
        clickListener = listener;
    }

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus, int position);
    }

    public interface ChildClickListener {
        void onChildClick(String label, int labelId, int labelPosition, int adapterPosition);
    }

    /**
     * Holds only the check button; its click handler is attached in onBindViewHolder.
     */
    public class PerformViewHolder extends RecyclerView.ViewHolder {
        public TextView checkButton;

        public PerformViewHolder(@NonNull View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.performance_check);
        }
    }

    /**
     * Group row holder; it registers itself as the row's click handler once, at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView labelView;
        private RecyclerView childList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_guide_item);
            labelView = itemView.findViewById(R.id.tv_label_guide_item);
            childList = itemView.findViewById(R.id.rv_child_guide_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Scrolls the parent list so this row comes into view, using the position the holder
            // currently holds in the adapter.
            recyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }


}
