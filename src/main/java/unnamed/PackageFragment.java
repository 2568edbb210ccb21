/*
 * Shows one VIP package as a four-column grid. The first row spans all columns and holds the
 * package header; the remaining cells are game covers. newInstance packs the inputs into the
 * fragment arguments, and initViews unpacks them. When channels were given, initViews builds the
 * adapter at once. When only a tab was given, it fetches the package by the tab's id and builds
 * the adapter when the answer arrives. The adapter reads the fragment's channels, packageInfo and
 * tab fields directly, so replacing those fields must be followed by setting a new adapter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.VipGameHolder;
import cn.egame.terminal.cloudtv.adapter.VipHeaderHolder;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.TabBean;
import cn.egame.terminal.cloudtv.bean.VipPackageBean;
import cn.egame.terminal.cloudtv.bean.VipPackageDetailBean;

/**
 * One member package of the VIP screen: a header with the package's pay and introduction buttons,
 * then the covers of its games. A page created without its games loads them from the server
 * (ApiConfig.VIP_PACKAGE_URL for the tab's channel) when its view is made.
 */
public class PackageFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and initViews.
     */
    private static final String ARG_CHANNELS = "channels";
    private static final String ARG_PACKAGE = "package_info";
    private static final String ARG_TAB = "tab";
    private static final String ARG_TOTAL = "total";

    /**
     * Null until initViews runs. After that it holds either the games passed in or the games
     * loaded from the server, and the adapter indexes it with position - 1.
     */
    private List<ChannelBean> channels;
    private VipPackageBean packageInfo;
    private TabBean tab;
    /**
     * Set by the owner through setCurrent and not stored in the arguments, so a recreated fragment
     * starts with false again.
     */
    private boolean current;
    private RecyclerView list;

    public static PackageFragment newInstance(List<ChannelBean> channels, VipPackageBean packageInfo, TabBean tab, int total) {
        PackageFragment fragment = new PackageFragment();
        Bundle args = new Bundle();
        if (channels != null) {
            // The list is copied into an ArrayList because a Bundle stores only ArrayList
            // parcelables. A null list leaves the key absent, initViews reads it back as null, and
            // the page then loads by tab.
            args.putParcelableArrayList(ARG_CHANNELS, new ArrayList<>(channels));
        }
        args.putParcelable(ARG_PACKAGE, packageInfo);
        args.putParcelable(ARG_TAB, tab);
        args.putInt(ARG_TOTAL, total);
        fragment.setArguments(args);
        return fragment;
    }

    /** Marks the page the screen opens on. */
    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_vip_package;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        // getArguments must be non-null here, which holds for instances made by newInstance.
        channels = args.getParcelableArrayList(ARG_CHANNELS);
        packageInfo = args.getParcelable(ARG_PACKAGE);
        tab = args.getParcelable(ARG_TAB);
        list = (RecyclerView) getView().findViewById(R.id.rv_vip_package);
        // Four columns, with each game taking one span.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, the header, takes all spans, so it fills a whole row and the covers
                // start on the next row.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        list.setLayoutManager(layoutManager);
        // A given channel list, even an empty one, is shown as it is and nothing is loaded. With
        // neither channels nor a tab, the list stays without an adapter.
        if (channels != null) {
            list.setAdapter(new PackageAdapter());
        } else if (tab != null) {
            loadPackage();
        }
    }

    private void loadPackage() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", tab.id);
        // Only page 0 is requested.
        params.put("current_page", 0);
        HttpClient2.request(getActivity(), ApiConfig.VIP_PACKAGE_URL, params, new DataCallback<VipPackageDetailBean>() {
            @Override
            public void onData(VipPackageDetailBean data) {
                if (list == null) {
                    return;
                }
                // Both fields are replaced from the answer and a new adapter is set, which reads
                // them on bind. The header then shows the server's package info instead of the
                // info from the arguments.
                channels = data.getContents();
                packageInfo = data.getPackageInfo();
                list.setAdapter(new PackageAdapter());
            }
        });
    }

    /** Position 0 is the header, then one cover per game. */
    class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Type 0 is the header and type 1 a game cover; onCreateViewHolder picks the layout by
         * this value.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new VipHeaderHolder(inflater.inflate(R.layout.item_vip_header, parent, false));
            }
            return new VipGameHolder(inflater.inflate(R.layout.item_vip_game, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header receives the page name "会员包页面" and the tab name, or "" when there is no
            // tab.
            if (holder instanceof VipHeaderHolder) {
                VipHeaderHolder header = (VipHeaderHolder) holder;
                header.setPackageInfo(packageInfo, "会员包页面", tab != null ? tab.name : "");
                header.setChannels(channels);
                if (packageInfo != null) {
                    header.tv_free_type.setText(packageInfo.getName());
                    header.tv_desc_1.setText(packageInfo.getRemark());
                }
                return;
            }
            // Position 1 maps to channels[0], because the header shifts every game by one.
            ChannelBean game = channels.get(position - 1);
            Glide.with(holder.itemView.getContext()).load(game.getIcon())
                    .placeholder(R.drawable.common_big_image_bg).into(((VipGameHolder) holder).iv_cover);
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per game. With channels null only the header shows, so
            // onBindViewHolder never reaches channels.get.
            return 1 + (channels != null ? channels.size() : 0);
        }
    }
}
