/*
 * RecyclerView adapter that shows a list of advanced-setting entries, each with a text and an
 * icon. When a row gains focus it grows and swaps its icon to the selected image. Each row passes
 * focus and clicks, by position, to an OnItemActionListener. setListener must be called before any
 * row can receive focus or a click, because both handlers call the listener without a null check.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.AdvancedSetInfoBean;

import java.util.List;

import unnamed.FocusScaleUtil;

public class AdvabcedSettingAdapter extends RecyclerView.Adapter<AdvabcedSettingAdapter.AdvabcedSettingHolder>{

    private List<AdvancedSetInfoBean> dataList ;
    private Context context;
    private LayoutInflater inflater;

    public AdvabcedSettingAdapter(Context context, List<AdvancedSetInfoBean> mDataList) {
        // The list is kept as given, so getItemCount reflects later changes to it; a null list
        // fails in getItemCount.
        this.dataList = mDataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private OnItemActionListener listener;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(AdvabcedSettingHolder holdSetting, int position) {
        AdvancedSetInfoBean settingInfoBean = dataList.get(position);
        if (settingInfoBean!=null){
            holdSetting.mTvItemContent.setText(settingInfoBean.getContent());

            // Captures the position at bind time; this is the value the listener receives.
            int finalPosition = position;
            holdSetting.mRlItemSetting.setOnFocusChangeListener(((v, hasFocus) -> onItemFocusChanged(finalPosition, holdSetting, settingInfoBean, v, hasFocus)));

            holdSetting.mRlItemSetting.setOnClickListener((v) -> onItemClicked(finalPosition, v));
        }
    }

    @Override
    public AdvabcedSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_advanced_settings, parent, false);
        return new AdvabcedSettingHolder(item);
    }



    private void onItemFocusChanged(int finalPosition, AdvabcedSettingHolder holdSetting, AdvancedSetInfoBean mSettingInfoBean, View v, boolean hasFocus) {
        // Reported on losing focus as well as on gaining it, so one move between rows calls the
        // listener for both positions.
        listener.onItemFocus(finalPosition);
        if (hasFocus) {
            // Grows the row by 8% while focused and restores full size when focus leaves.
            FocusScaleUtil.focusScale(v, 1.08f);
            holdSetting.mImgItem.setBackgroundResource(mSettingInfoBean.getSelectResours());
        } else {
            FocusScaleUtil.restoreScale(v, 1.0f);
            holdSetting.mImgItem.setBackgroundResource(mSettingInfoBean.getUnSelectResours());
        }
    }
    private void onItemClicked(int position, View v) {
        listener.onItemClick(position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemClick(int position);
        void onItemFocus(int position);
    }
    public class AdvabcedSettingHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_content)
        public TextView mTvItemContent;

        @BindView(R.id.img_item)
        public ImageView mImgItem;

        @BindView(R.id.rl_item_setting)
        public RelativeLayout mRlItemSetting;
        public AdvabcedSettingHolder(View itemView) {
            super(itemView);
            // Fills the three fields through the generated binding class, which throws if the
            // layout lacks one of the ids.
            ButterKnife.bind(this,itemView);
        }
    }
}
