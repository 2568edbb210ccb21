/*
 * Binds a list of played-game records to the rows of a RecyclerView. The name, the last play time
 * and the rounded total time are formatted through string resources, and the icon is loaded with
 * Glide. setGames swaps the list and redraws every row, and a null list shows no rows. Clicks go
 * to one listener, which may be set at any time.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.PlayGameRecordBean;

/**
 * The games the user played, one row each: icon, name, when it was last played and for how long
 * in all. A click reports the row's position.
 */
public class PlayGameRecordAdapter extends RecyclerView.Adapter<PlayGameRecordAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<PlayGameRecordBean.MyGameListBean> games;
    private ItemClickListener listener;

    public PlayGameRecordAdapter(Context context, List<PlayGameRecordBean.MyGameListBean> games) {
        this.context = context;
        this.games = games;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setGames(List<PlayGameRecordBean.MyGameListBean> games) {
        this.games = games;
        // A full refresh is used because the new list may differ in any row.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PlayGameRecordBean.MyGameListBean game = games.get(position);
        holder.name.setText(game.getGame_name());
        holder.lastPlay.setText(context.getString(R.string.play_record_last, game.getLast_play_time()));
        // The total time is rounded to a whole number before formatting, so 12.6 shows as 13.
        holder.total.setText(context.getString(R.string.play_record_total, Math.round(game.getAll_game_time())));
        if (game.getGame_icon() != null && !game.getGame_icon().isEmpty()) {
            Glide.with(context).load(game.getGame_icon()).into(holder.icon);
        } else {
            // Loading null into a recycled view clears the icon of the game it showed before.
            Glide.with(context).load((String) null).into(holder.icon);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time because rows may have moved after binding. It
                // is RecyclerView.NO_POSITION when the row is gone.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    /**
     * Looks up the four views of item_play_record once per row, so binding does no view search.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView lastPlay;
        final TextView total;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_record_icon);
            name = itemView.findViewById(R.id.tv_record_name);
            lastPlay = itemView.findViewById(R.id.tv_record_last);
            total = itemView.findViewById(R.id.tv_record_total);
        }
    }
}
