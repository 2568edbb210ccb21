/*
 * Shows one group of guide labels as D-pad-driven TextView rows. A click on a label either opens
 * the privacy policy page (id 1001) or makes that label the only selected one. In the second case
 * it also clears every old-selected flag, redraws the list and reports the label to the listener,
 * together with the parentId and groupPosition given at construction. Key handling keeps focus
 * inside the list: up and down stop at the ends, left is always swallowed, and right is swallowed
 * with a toast until some label is selected. Selection state lives in the label beans, so the
 * caller's list is mutated in place.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.bean.UserGuideInfoBean;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import com.cloud.cybersdk.R;
import com.cloud.cybersdk.R2;

import java.util.List;

import unnamed.LoginUrlBuilder;
import unnamed.ToastThrottle;

public class GuideItemAdapter extends RecyclerView.Adapter<GuideItemAdapter.GuideItemHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; selectLabel writes the selected and oldSelected flags straight into these
     * beans.
     */
    private List<UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO> labels;
    /**
     * parentId and groupPosition are passed unchanged to every onLabelClick call.
     */
    private int parentId;
    private OnGuideLabelClickListener listener;
    private int groupPosition;

    public GuideItemAdapter(Context context, int parentId, List<UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO> mDataList, int groupPosition) {
        this.context = context;
        this.labels = mDataList;
        this.parentId = parentId;
        this.groupPosition = groupPosition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Makes clickPosition the single selected label and clears oldSelected on all labels. For
     * example, with 3 labels and clickPosition 1 the selected flags become false, true, false; an
     * out-of-range position leaves none selected. notifyDataSetChanged then rebinds every row so
     * backgrounds and focus follow the new flags.
     */
    private void selectLabel(int clickPosition) {
        for (int i = 0; i < labels.size(); i++) {
            if (clickPosition == i) {
                labels.get(i).setSelected(true);
            } else {
                labels.get(i).setSelected(false);
            }
            labels.get(i).setOldSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns true at the first selected label, and false for an empty list.
     */
    private boolean hasSelectedLabel() {
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The 1001 row only opens the browser and neither changes selection nor calls the listener.
     * setListener must have been called before any other label is clicked.
     */
    private void onLabelClicked(UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO labelContent, int clickPosition, View v) {
        if (labelContent.getId() == 1001) {
            EgameBrowserActivity.launchWithUrl(context, LoginUrlBuilder.PRIVACY_POLICY_URL);
        } else {
            selectLabel(clickPosition);
            listener.onLabelClick(labelContent.getLabel_name(), parentId, labelContent.getId(), groupPosition);
        }
    }

    /**
     * Returning true consumes the key so focus does not move. Only ACTION_DOWN is examined; key-up
     * events and other keys return false and go on to default handling.
     */
    private boolean onLabelKey(int position, UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO labelContent, View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // On the last row, down is consumed so focus cannot leave the list. For
                    // example, with 5 labels this applies at position 4.
                    if (position == labels.size() - 1) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is let through only once some label is selected. Rows with id 1000 or
                    // 1001 toast a request to agree to the privacy agreement first; any other row
                    // asks the user to pick a label.
                    if (!hasSelectedLabel()) {
                        if (labelContent.getId() == 1001 || labelContent.getId() == 1000) {
                            ToastThrottle.showShortToast(context, "请先同意隐私协议！");
                        } else {
                            ToastThrottle.showShortToast(context, "请选择标签！");
                        }
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GuideItemHolder holder, int position) {
        // The listeners set below capture this bean and this position, so each rebind replaces
        // them.
        UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO labelContent = labels.get(position);
        holder.itemTv.setText(labelContent.getLabel_name());
        holder.itemTv.setOnClickListener(v -> onLabelClicked(labelContent, position, v));
        // A selected label also requests focus, so after selectLabel's full redraw focus lands on
        // the chosen row. Old-selected rows get the same highlight without focus.
        if (labelContent.isSelected()) {
            holder.itemView.setBackgroundResource(2131230837);
            holder.itemTv.requestFocus();
        } else if (labelContent.isOldSelected()) {
            holder.itemView.setBackgroundResource(2131230837);
        } else {
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
        // The 1001 row never keeps the row highlight; its look comes only from the focus listener
        // below.
        if (labelContent.getId() == 1001) {
            holder.itemTv.setBackgroundResource(R.color.transparent);
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
        // Only the 1001 row reacts to focus: its TextView gets a drawable while focused and turns
        // transparent when focus leaves.
        holder.itemTv.setOnFocusChangeListener((v, hasFocus) -> {
            if (labelContent.getId() == 1001) {
                if (hasFocus) {
                    holder.itemTv.setBackgroundResource(2131230846);
                    holder.itemView.setBackgroundResource(R.color.transparent);
                } else {
                    holder.itemTv.setBackgroundResource(R.color.transparent);
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        holder.itemTv.setOnKeyListener((v, keyCode, event) -> onLabelKey(position, labelContent, v, keyCode, event));
    }

    @NonNull
    @Override
    public GuideItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_guide_child, parent, false);
        return new GuideItemHolder(view);
    }

    public class GuideItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_tv)
        public TextView itemTv;

        public GuideItemHolder(@NonNull View itemView) {
            super(itemView);
            // Fills itemTv through GuideItemAdapter$GuideItemHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnGuideLabelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked label's name and id plus the adapter's parentId and groupPosition.
     */
    public interface OnGuideLabelClickListener {
        void onLabelClick(String labelName, int parentId, int labelId, int groupPosition);
    }
}
