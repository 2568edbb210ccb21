/*
 * A leanback Presenter that draws a ChannelBean as a card with its title and icon. It scales the
 * card up on focus and back on blur, and passes clicks to an optional listener that is read at
 * click time.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.open.leanback.widget.Presenter;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;

/**
 * The channels of a special, one card each (icon and title); a click hands the channel to the
 * item click listener.
 */
public class SpecialViewPresenter extends Presenter {

    public interface OnItemClickListener {
        void onItemClick(ChannelBean channelBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Only ChannelBean items can be bound; any other type throws ClassCastException here.
        final ChannelBean channelBean = (ChannelBean) item;
        View view = viewHolder.view;
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(channelBean.getTitle());
        if (!TextUtils.isEmpty(channelBean.getIcon())) {
            Glide.with(view.getContext()).load(channelBean.getIcon()).into((ImageView) view.findViewById(R.id.iv_card_img));
        } else {
            ImageView image = view.findViewById(R.id.iv_card_img);
            // For a channel with no icon, any Glide load still running for this recycled image is
            // cancelled and the old picture is cleared. This keeps the card from showing the icon
            // of the channel it held before.
            Glide.clear(image);
            image.setImageDrawable(null);
        }
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(channelBean);
            }
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? HomeHorizontalIAdapter.FOCUS_SCALE : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Dropping the click listener means an unbound card no longer holds on to its channel.
        viewHolder.view.setOnClickListener(null);
    }
}
