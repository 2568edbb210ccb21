/*
 * Lists purchased play-time packages for a remote-controlled screen, one row per entry of the list
 * given to the constructor. onBindViewHolder resets each recycled row to its time panel and fills
 * it from the entry: minutes left, total minutes, dates, card number and source label. It also
 * installs focus and key listeners. The key handlers consume left on the first row and right on
 * the last, so D-pad focus cannot run off either end.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.RoundImageView;
import cn.egame.terminal.cloudtv.bean.OrderPkgDetailBean;

import java.util.List;

import unnamed.FocusScaleUtil;

/**
 * 时长适配器
 */
public class TvTimerAdapter extends RecyclerView.Adapter<TvTimerAdapter.TvPayHolder> {
    private Context context;
    /**
     * The caller's list itself; the count and every bind read it directly, so changes show only
     * after the adapter is notified.
     */
    private List<OrderPkgDetailBean.PkgListBean> dataList;

    public TvTimerAdapter(Context context, List<OrderPkgDetailBean.PkgListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public TvPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tvtimer_layout, parent, false);
        return new TvPayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TvPayHolder holder, int position) {
        // Holders are recycled, so every bind shows the time panel and hides the game panel
        // instead of assuming a fresh layout.
        holder.itemTimell.setVisibility(View.VISIBLE);
        if (holder.itemGameUsell.getVisibility() == View.VISIBLE) {
            holder.itemGameUsell.setVisibility(View.GONE);
        }
        OrderPkgDetailBean.PkgListBean bean = dataList.get(position);
        // For a null entry all text updates are skipped, so a recycled row keeps the texts it last
        // showed; the listeners below are still set.
        if (bean != null) {
            // Times are divided by 60 and shown as minutes; integer division drops the remainder,
            // e.g. 150 becomes 2 and 59 becomes 0.
            int minute = bean.getRemain_game_time() / 60;
            int allTime = bean.getAll_game_time() / 60;
            String cardNumb = bean.getCard_number();
            holder.itemTimeNameTv.setText(bean.getPkg_name());
            holder.itemLeftTimeTv.setText("剩余" + minute + "分钟");
            holder.itemTotalTimeTv.setText("共" + allTime + "分钟");
            holder.itemOrderTimeTv.setText("订购时间：" + bean.getOrder_date());
            holder.itemWorkTimeTv.setText("到期时间：" + bean.getExpired_date());
            // INVISIBLE rather than GONE keeps the card number's space, so rows with and without a
            // card lay out alike.
            if (TextUtils.isEmpty(cardNumb)) {
                holder.itemCardNumbTv.setVisibility(View.INVISIBLE);
            } else {
                holder.itemCardNumbTv.setVisibility(View.VISIBLE);
                holder.itemCardNumbTv.setText("卡号：" + cardNumb);
            }
            // Only obtain types 1, 2 and 3 get a label from string resources; any other value
            // hides the label but keeps its space.
            int type = bean.getObtain_type();
            switch (type) {
                case 1:
                    holder.itemTypeTv.setVisibility(View.VISIBLE);
                    holder.itemTypeTv.setText(context.getResources().getString(R.string.obtain_type_yunying));
                    break;
                case 2:
                    holder.itemTypeTv.setVisibility(View.VISIBLE);
                    holder.itemTypeTv.setText(context.getResources().getString(R.string.obtain_type_chongzhi));
                    break;
                case 3:
                    holder.itemTypeTv.setVisibility(View.VISIBLE);
                    holder.itemTypeTv.setText(context.getResources().getString(R.string.obtain_type_yingxiao));
                    break;
                default:
                    holder.itemTypeTv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // Focus grows the panel by a factor of 1.09 and makes the label's white text more opaque;
        // losing focus scales back to 1.0 and dims it.
        holder.itemTimell.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                FocusScaleUtil.scaleUp(v, 1.09F);
                holder.itemTypeTv.setTextColor(Color.parseColor("#CCFFFFFF"));
            } else {
                FocusScaleUtil.scaleDown(v, 1.0F);
                holder.itemTypeTv.setTextColor(Color.parseColor("#80FFFFFF"));
            }
        });
        // Set on every bind; the handlers read the holder's adapter position when a key arrives,
        // not the position bound here.
        holder.itemTimell.setOnKeyListener((v, keyCode, event) -> onTimeItemKey(holder, v, keyCode, event));
        holder.itemGameUsell.setOnKeyListener((v, keyCode, event) -> onGameItemKey(holder, v, keyCode, event));
    }

    /**
     * Returning true consumes the key, so left on row 0 and right on the last row (row 2 of three)
     * do nothing. Every other key returns false and the default focus search moves between rows.
     */
    private boolean onTimeItemKey(@NonNull TvPayHolder holder, View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (holder.getAdapterPosition() == 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int lastPos = getItemCount() - 1;
                if (holder.getAdapterPosition() == lastPos) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Same edge rule as onTimeItemKey, applied to the game panel.
     */
    private boolean onGameItemKey(@NonNull TvPayHolder holder, View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (holder.getAdapterPosition() == 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int lastPos = getItemCount() - 1;
                if (holder.getAdapterPosition() == lastPos) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Row views for both panels; ButterKnife.bind in the constructor fills every annotated field,
     * so they are usable as soon as the holder exists.
     */
    public static class TvPayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_type_tv)
        public TextView itemTypeTv;
        @BindView(R.id.item_time_name_tv)
        public TextView itemTimeNameTv;
        @BindView(R.id.item_left_time_tv)
        public TextView itemLeftTimeTv;
        @BindView(R.id.item_total_time_tv)
        public TextView itemTotalTimeTv;
        @BindView(R.id.item_order_time_tv)
        public TextView itemOrderTimeTv;
        @BindView(R.id.item_work_time_tv)
        public TextView itemWorkTimeTv;
        @BindView(R.id.item_time_ll)
        public LinearLayout itemTimell;

        @BindView(R.id.item_game_ll)
        public LinearLayout itemGameUsell;
        @BindView(R.id.item_game_img)
        public RoundImageView itemGameImg;
        @BindView(R.id.item_game_name_tv)
        public TextView itemGameNameTv;
        @BindView(R.id.item_use_time_tv)
        public TextView itemUseTimeTv;
        @BindView(R.id.item_card_numb_tv)
        public TextView itemCardNumbTv;

        public TvPayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OrderPkgDetailBean.PkgListBean bean, View view);
    }

    public interface OnItemFocusListener {
        void onItemFocus(OrderPkgDetailBean.PkgListBean bean, boolean hasFocus, int pos);
    }

    private OnItemFocusListener focusListener;
    private OnItemClickListener clickListener;

    public void setFocusListener(OnItemFocusListener onGetFocusListener) {
        this.focusListener = onGetFocusListener;
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }
}
