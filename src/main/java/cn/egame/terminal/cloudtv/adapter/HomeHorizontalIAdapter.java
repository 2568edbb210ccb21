/*
 * Binds one CardItem per position from mList into an item_home_card view, showing a name only for
 * CardBean items and loading the image with Glide. Each bound view sends clicks to clickListener
 * and gained focus to selectedListener, both with the row's channel and the card, so one listener
 * type serves both click and selection. mList is filled from outside, and per RecyclerView's rules
 * the owner must notify the adapter after changing it.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.CardBean;
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import unnamed.CardItem;

/**
 * The cards of one row, side by side. A focused card grows to 1.1 times its size; a click hands
 * the card and its row to the click listener.
 */
public class HomeHorizontalIAdapter extends RecyclerView.Adapter<HomeHorizontalIAdapter.CardHolder> {

    public static final float FOCUS_SCALE = 1.1f;

    /**
     * Public so the owner fills it directly; an index in it is the adapter position.
     */
    public final ArrayList<CardItem> mList = new ArrayList<>();
    private final Context context;
    private final ChannelBeanNew channel;
    private final HomeVerticalAdapter.OnCardClickListener clickListener;
    /**
     * Optional and set after construction; it is read when focus changes, so setting it later also
     * covers views that are already bound.
     */
    private HomeVerticalAdapter.OnCardClickListener selectedListener;

    public HomeHorizontalIAdapter(Context context, ChannelBeanNew channel, HomeVerticalAdapter.OnCardClickListener clickListener) {
        this.context = context;
        this.channel = channel;
        this.clickListener = clickListener;
    }

    public void setOnCardSelectedListener(HomeVerticalAdapter.OnCardClickListener listener) {
        selectedListener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final CardItem item = mList.get(position);
        // Only CardBean carries content_name; other cards get an empty name so a recycled view
        // does not keep a previous card's name.
        holder.name.setText(item instanceof CardBean ? ((CardBean) item).content_name : "");
        String img = item.getContentImg();
        if (img != null && !img.isEmpty()) {
            Glide.with(context).load(img).into(holder.image);
        } else {
            // Clearing the pending Glide load and the drawable keeps a recycled holder from
            // showing another card's picture.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        // Both listeners are set again on every bind, so they capture the card now at this
        // position and not the one the holder showed before.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCardClick(channel, item);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // On focus the card scales to 1.1 over 150 ms; on losing focus it goes back to 1.
            float scale = hasFocus ? FOCUS_SCALE : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
            // Only gaining focus is reported as a selection; losing focus reports nothing.
            if (hasFocus && selectedListener != null) {
                selectedListener.onCardClick(channel, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_card_img);
            name = itemView.findViewById(R.id.tv_card_name);
        }
    }
}
