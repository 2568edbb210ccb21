/*
 * Turns a search answer into one flat list of grid cells. The constructor copies the matching
 * games, and only when there are none does it fill a second list with tag channels followed by
 * recommendations, so at most one list is non-empty and getItemCount is their sum.
 * onBindViewHolder maps a position first onto games, then onto channels, sets the title and icon,
 * and attaches the click and focus listeners again on each bind, because views are recycled.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.SearchBean;

/**
 * What a search found: the games matching the keyword, or, when none match, the tag channels
 * followed by the recommended ones. A game opens its cloud details, a channel opens where it
 * points to.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    /** The source reported when a search result is opened. */
    public static final int FROM_SEARCH = 10;

    /**
     * Both lists are filled only in the constructor by copying the caller's elements, so later
     * changes to the caller's lists do not show here.
     */
    private final List<SearchBean.SearchGameBean> games = new ArrayList<>();
    private final List<ChannelBean> channels = new ArrayList<>();

    public SearchResultAdapter(SearchBean searchBean, List<ChannelBean> recommendations, List<ChannelBean> tagChannels) {
        if (searchBean != null) {
            games.addAll(searchBean.getSearchGames());
        }
        // With no games, tag channels come first and recommendations after, and a null list is
        // skipped. For example, 3 tags and 2 recommendations give positions 0-2 to the tags and
        // 3-4 to the recommendations.
        if (games.isEmpty()) {
            if (tagChannels != null) {
                channels.addAll(tagChannels);
            }
            if (recommendations != null) {
                channels.addAll(recommendations);
            }
        }
    }

    /** The results are laid out as a grid of four columns unless the list has its own layout. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A layout manager the screen already set is kept; only a list without one gets the grid.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final View view = holder.itemView;
        String icon;
        // Positions below the game count are games; the rest index channels after subtracting that
        // count, e.g. with 0 games, position 3 is channels[3].
        if (position < games.size()) {
            final SearchBean.SearchGameBean game = games.get(position);
            // A highlighted span, when present, is shown instead of the plain name.
            holder.name.setText(game.getColorSpan() != null ? game.getColorSpan() : game.getName());
            icon = game.getIcon();
            // The game id is passed as text, together with the cloud-details type and the search
            // source.
            view.setOnClickListener(v -> ChannelRouter.startActivityByType(v.getContext(), ChannelRouter.TYPE_CLOUD_DETAIL,
                    String.valueOf(game.getGameId()), "2", new DSFrom(FROM_SEARCH)));
        } else {
            final ChannelBean channel = channels.get(position - games.size());
            holder.name.setText(channel.getTitle());
            icon = channel.getIcon();
            view.setOnClickListener(v -> ChannelRouter.startActivityByBean(v.getContext(), channel, new DSFrom(FROM_SEARCH)));
        }
        if (icon != null && !icon.isEmpty()) {
            Glide.with(view.getContext()).load(icon).into(holder.icon);
        } else {
            // Loading null through Glide drops any request still bound to this recycled ImageView,
            // so an earlier row's icon cannot arrive late; the drawable is then cleared.
            Glide.with(view.getContext()).load((String) null).into(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // A focused cell grows to 110% over 150 ms and returns to full size when focus leaves.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.1f : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        });
    }

    @Override
    public int getItemCount() {
        return games.size() + channels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_search_icon);
            name = itemView.findViewById(R.id.tv_search_name);
        }
    }
}
