/*
 * Shows a vertical list of channel rows, each a title above its own horizontal RecyclerView of
 * cards. Every bind builds a new card adapter for the row and forwards that adapter's click and
 * focus events, with the row's channel, to the two listeners held here. Rows come from the list
 * returned by getDatas, which the caller fills and then notifies.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import unnamed.CardItem;

/**
 * The rows of a channel page, one under the other: each row is a title over its cards
 * (HomeHorizontalIAdapter).
 */
public class HomeVerticalAdapter extends RecyclerView.Adapter<HomeVerticalAdapter.RowHolder> {

    public interface OnCardClickListener {
        void onCardClick(ChannelBeanNew channel, CardItem data);
    }

    private final Context context;
    /**
     * This list is never replaced, and getDatas returns this same list. Callers change rows
     * through it and must call a notify method themselves, because nothing here does.
     */
    private final List<ChannelBeanNew> datas = new ArrayList<>();
    private OnCardClickListener clickListener;
    private OnCardClickListener selectedListener;

    public HomeVerticalAdapter(Context context) {
        this.context = context;
    }

    public List<ChannelBeanNew> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnCardClickListener listener) {
        clickListener = listener;
    }

    /** Told of the card that gets focus, with its row. */
    public void setOnItemSelected(OnCardClickListener listener) {
        selectedListener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ChannelBeanNew channel = datas.get(position);
        holder.title.setText(channel.name);
        // A new card adapter is made on each bind, so a recycled row never shows the cards of the
        // channel it held before. The lambdas read the listener fields when a card event fires,
        // not when the row binds, so listeners set later still take effect and a null one drops
        // the event.
        HomeHorizontalIAdapter adapter = new HomeHorizontalIAdapter(context, channel,
                (c, item) -> {
                    if (clickListener != null) clickListener.onCardClick(c, item);
                });
        adapter.setOnCardSelectedListener((c, item) -> {
            if (selectedListener != null) selectedListener.onCardClick(c, item);
        });
        // The cards are filled in before setAdapter, so the row lays them out at once.
        adapter.mList.addAll(channel.getMDatas());
        holder.cards.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView cards;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_row_title);
            cards = itemView.findViewById(R.id.rv_row_cards);
            // The layout manager is set once per holder; a bind only swaps the adapter.
            cards.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
