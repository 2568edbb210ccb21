/*
 * RecyclerView adapter for the played-games row: each item shows a game's icon, name and total
 * minutes played, taken from the list passed in. Rows use a layout with a time section and a game
 * section, and each bind shows only the game section. Item ids equal positions, which the activity
 * relies on when it turns on stable ids. Key listeners consume D-pad left on the first item and
 * right on the last, so focus cannot leave either end of the row.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.RoundImageView;
import cn.egame.terminal.cloudtv.bean.OrderPkgDetailBean;
import cn.egame.terminal.cloudtv.bean.PlayGameRecordBean;

import java.util.List;

import unnamed.FocusScaleUtil;
import com.bumptech.glide.Glide;
import unnamed.SystemUtil;

public class TvGameTimerAdapter extends RecyclerView.Adapter<TvGameTimerAdapter.TvPayHolder> {

    private OnItemClickListener itemClickListener;
    private OnGetFocusListener focusListener;

    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private List<PlayGameRecordBean.MyGameListBean> dataList;
    private Context context;

    public TvGameTimerAdapter(Context context, List<PlayGameRecordBean.MyGameListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setFocusListener(OnGetFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final TvPayHolder tvPayHolder, final int i) {
        // Holders are reused, so the game section is shown and the time section hidden on every
        // bind.
        tvPayHolder.itemGameUsell.setVisibility(View.VISIBLE);
        if (tvPayHolder.itemTimell.getVisibility() == View.VISIBLE) {
            tvPayHolder.itemTimell.setVisibility(View.GONE);
        }
        final PlayGameRecordBean.MyGameListBean entity = dataList.get(i);
        // A null entry skips filling text and image; the listeners below are still attached.
        if (entity != null) {
            // Total game time is rounded up, e.g. 12.2 becomes 13, and shown as whole minutes.
            int gameTime = (int) Math.ceil(entity.getAll_game_time());
            tvPayHolder.itemGameNameTv.setText(entity.getGame_name());
            tvPayHolder.itemUseTimeTv.setText("共消耗：" + gameTime + "分钟");
            // Loads the icon centre-cropped, scaled by SystemUtil.getImageSize(), with the default
            // game icon shown until it arrives.
            Glide.with(context).load(entity.getGame_icon()).centerCrop().sizeMultiplier(SystemUtil.getImageSize()).placeholder
                    (R.drawable.icon_default_game).into(tvPayHolder.itemGameImg);
        }
        // Focus scales the game section up to 1.09 and back to 1 when focus leaves.
        tvPayHolder.itemGameUsell.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                FocusScaleUtil.scaleUp(v, 1.09f);
            } else {
                FocusScaleUtil.scaleDown(v, 1f);
            }
        });

        // Both sections get the same edge-key rule through their own handlers.
        tvPayHolder.itemTimell.setOnKeyListener(((v, keyCode, event) -> handleTimeKey(tvPayHolder, v, keyCode, event)));

        tvPayHolder.itemGameUsell.setOnKeyListener(((v, keyCode, event) -> handleGameKey(tvPayHolder, v, keyCode, event)));
    }

    /**
     * Returns true, consuming the key, for left at position 0 or right at the last position;
     * everything else passes on. getAdapterPosition gives the holder's current position, not the
     * bind-time index.
     */
    private boolean handleTimeKey(final TvPayHolder tvPayHolder, final View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (tvPayHolder.getAdapterPosition() == 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tvPayHolder.getAdapterPosition() == getItemCount() - 1) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same edge rule as handleTimeKey, applied to the game section: left on the first item or
     * right on the last is consumed.
     */
    private boolean handleGameKey(final TvPayHolder tvPayHolder, final View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (tvPayHolder.getAdapterPosition() == 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tvPayHolder.getAdapterPosition() == getItemCount() - 1) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public TvPayHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated against the parent for layout params, with attachToRoot false so RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cul_item_timer_details, parent, false);
        return new TvPayHolder(view);
    }

    public static class TvPayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_timeLl)
        public LinearLayout itemTimell;
        @BindView(R.id.item_gameLl)
        public LinearLayout itemGameUsell;
        @BindView(R.id.item_gameImg)
        public RoundImageView itemGameImg;
        @BindView(R.id.item_gameNameTv)
        public TextView itemGameNameTv;
        @BindView(R.id.item_useTimeTv)
        public TextView itemUseTimeTv;

        /**
         * ButterKnife.bind fills the public fields through the generated holder binding, so they
         * are ready before onBindViewHolder runs.
         */
        public TvPayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnGetFocusListener {
        void onGetFocus(OrderPkgDetailBean.PkgListBean data, boolean hasFocus, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(OrderPkgDetailBean.PkgListBean data, View view);
    }
}
