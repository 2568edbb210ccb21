/*
 * Shows up to six recommended channels as one row of focusable game tiles. setChannels copies the
 * given list into the adapter's own list, and getItemCount caps what RecyclerView binds at
 * SPAN_COUNT. Each bind loads the icon and title, adds a focus zoom and a click that opens the
 * channel through ChannelRouter, and guards DPAD_RIGHT on the last tile. A spacing decoration is
 * added while the adapter is attached to a RecyclerView and removed on detach.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelRouter;
import com.bumptech.glide.Glide;
import unnamed.ShapeDrawables;
import unnamed.SystemUtil;

public class RecommendGameAdapter extends RecyclerView.Adapter<RecommendGameAdapter.ViewHolder> {

    /**
     * Sets both the row length and the position of the last tile, so changing it moves the cap in
     * getItemCount and which index swallows DPAD_RIGHT.
     */
    private static final int SPAN_COUNT = 6;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            icon = view.findViewById(R.id.item_channel_game_icon);
            title = view.findViewById(R.id.item_channel_game_title);


        }
    }

    private List<ChannelBean> channels = new ArrayList<>();

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final ChannelBean bean = channels.get(i);
        Glide.with(viewHolder.icon.getContext())
                .load(bean.getIcon())
                .transform(new ImageLoadUtil.GlideRoundTransform(viewHolder.icon.getContext(), 24))
                .sizeMultiplier(SystemUtil.getImageSize())
                .placeholder(R.drawable.rounded_corner_bg)
                .into(viewHolder.icon);
        viewHolder.itemView.setFocusable(true);

        viewHolder.title.setText(bean.getTitle());
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animateFocusChange(v, hasFocus);
            }
        });
        viewHolder.itemView.setTag(bean);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelBean channelBean = (ChannelBean) v.getTag();
                // Opens the channel with type 1, its value, the "g_detail" tag and a DSFrom built
                // from 20 and the same value.
                ChannelRouter.startActivityByType(v.getContext()
                        , 1, channelBean.getValue()
                        , "g_detail", new DSFrom(20, channelBean.getValue()));
            }
        });
        // The last item of the row consumes DPAD_RIGHT so focus does not leave the list
        if ((i + 1) % SPAN_COUNT == 0) {
            // With the count capped at six, only position 5 matches ((5 + 1) % 6 == 0); returning
            // true consumes the DPAD_RIGHT press, and every other key passes through.
            viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
            });
        } else {
            // Views are recycled, so other positions must drop a guard left from an earlier bind
            // at the last position.
            viewHolder.itemView.setOnKeyListener(null);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_channel_game, viewGroup, false);
        ViewCompat.setBackground(inflate, ShapeDrawables.createFocusSelectorAlt(viewGroup.getContext()));
        return new ViewHolder(inflate);
    }

    /**
     * Zooms to 110% about the view's centre on focus and back to 100% on loss, over 100 ms;
     * setFillAfter keeps the end scale, otherwise the tile would snap back when the animation
     * ends.
     */
    public void animateFocusChange(View v, boolean hasFocus) {
        ScaleAnimation scaleAnimation;
        if (hasFocus) {
            scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(true);
        v.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        // Shows at most one row: ten channels give 6, four give 4, none give 0.
        return Math.min(SPAN_COUNT, channels.size());
    }

    public void setChannels(List<ChannelBean> channels) {

        // A null list is ignored and leaves the current channels in place, while an empty list
        // clears them.
        if (null == channels) {
            return;
        }
        this.channels.clear();
        this.channels.addAll(channels);

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(spacingDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the same instance added in onAttachedToRecyclerView, so spacing does not stack
        // if the adapter is attached again.
        recyclerView.removeItemDecoration(spacingDecoration);
    }

    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The gap scales with the list's measured height at 32 to 312 using integer division:
            // a 312 px list gives 32 px, a 200 px list gives 6400 / 312 = 20 px. Only the right
            // edge is offset.
            int unit = parent.getMeasuredHeight();
            int spacing = unit * 32 / 312;
            outRect.set(0, 0, spacing, 0);

        }
    };
}
