package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import cn.egame.terminal.cloudtv.bean.TabContentBean;
import cn.egame.terminal.net.exception.TubeException;

/**
 * Loads a channel page: the page's modules (channel/details.json, a TabContentBean), then each
 * module's cards (ChannelCardPresenter). Each module that has cards reaches the callback as one
 * ChannelBeanNew row, in the page's order of modules, once the modules above it have answered.
 */
public class ChannelPresenter {

    public interface Callback {
        void onChannelLoaded(ChannelBeanNew channelBeanNew);

        void onItemLoaded(ChannelBeanNew channelBeanNew);

        void onListLoaded(List<? extends CardItem> idatas);

        /** The page's request went out. */
        default void onLoadStart() {
        }

        /** The page's answer came (whether it held rows or not). */
        default void onLoadEnd() {
        }

        /** The page's request failed. */
        default void onError(String message) {
        }
    }

    private final Context context;
    private final Callback callback;
    /** The module views stay reachable here: ChannelCardPresenter holds its view only weakly. */
    private final List<ChannelCardPresenter.ChannelCardView> moduleViews = new ArrayList<>();
    /** The page's rows in the modules' order, the answered ones, and how many were handed on. */
    private final List<ChannelBeanNew> rows = new ArrayList<>();
    private final Set<ChannelBeanNew> answered = new HashSet<>();
    private int handedOn;

    public ChannelPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadChannels(int channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("current_page", 0);
        params.put("rows_of_page", 20);
        callback.onLoadStart();
        HttpRequestHelper.getWithParams(context, "http://gateway.example/api/v2/tv/cloud/channel/details.json", params,
                new JsonResultParser<TabContentBean>() {
                    @Override
                    public TabContentBean doInBackground(JSONObject json) {
                        if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("ext") == null) {
                            return null;
                        }
                        return new Gson().fromJson(json.optJSONObject("ext").toString(), TabContentBean.class);
                    }

                    @Override
                    public void onSuccess(TabContentBean bean) {
                        callback.onLoadEnd();
                        // A missing or failed page loads no rows.
                        if (bean == null || bean.getAllModules() == null) {
                            return;
                        }
                        for (TabContentBean.ModulesEntity module : bean.getAllModules()) {
                            loadModule(module);
                        }
                    }

                    @Override
                    public void onFailed(TubeException e) {
                        callback.onLoadEnd();
                        callback.onError(e == null ? "" : String.valueOf(e.getMessage()));
                    }
                });
    }

    private void loadModule(TabContentBean.ModulesEntity module) {
        final ChannelBeanNew channel = new ChannelBeanNew();
        channel.id = String.valueOf(module.id);
        channel.name = module.title;
        ChannelCardPresenter.ChannelCardView view = new ChannelCardPresenter.ChannelCardView() {
            @Override
            public void showModule(String name, ArrayList<CardItem> list) {
                if (channel.name == null || channel.name.isEmpty()) {
                    channel.name = name;
                }
                channel.mDatas.addAll(list);
                answered(channel);
            }

            @Override
            public void showError() {
                answered(channel);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onResponse(int code, Object data) {
            }
        };
        moduleViews.add(view);
        rows.add(channel);
        new ChannelCardPresenter(context, view).loadChannelContent(channel.id, 0);
    }

    /** Hands on, in order, the rows whose modules and all those above have answered; an empty or failed module is left out. */
    private void answered(ChannelBeanNew channel) {
        answered.add(channel);
        while (handedOn < rows.size() && answered.contains(rows.get(handedOn))) {
            ChannelBeanNew row = rows.get(handedOn++);
            if (!row.mDatas.isEmpty()) {
                callback.onChannelLoaded(row);
            }
        }
    }
}
