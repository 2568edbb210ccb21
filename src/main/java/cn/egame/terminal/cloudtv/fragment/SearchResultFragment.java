/*
 * A grid page that fetches one page of search results when its views are built: initViews sets up
 * a five-column grid and calls load, load sends the arguments as query parameters and parses the
 * answer's ext off the main thread, and onSuccess fills the grid or shows no result. Subclasses
 * change the request by overriding load while reusing params, grid and titleView.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.SearchBean;
import cn.egame.terminal.net.exception.TubeException;
import unnamed.BaseFragment;
import unnamed.HttpRequestHelper;
import unnamed.JsonResultParser;
import unnamed.SearchResultAdapter;

/**
 * The games of a search channel (args "channel_id", "channel_type"), as a grid.
 */
public class SearchResultFragment extends BaseFragment {

    public static final String SEARCH_URL = "http://api.example/api/v2/tv/cloud/search/result.json";

    protected RecyclerView grid;
    protected TextView titleView;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_channel_grid;
    }

    @Override
    public void initViews() {
        titleView = getView().findViewById(R.id.tv_grid_title);
        grid = getView().findViewById(R.id.rv_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        load();
    }

    /**
     * Missing arguments become -1; only page 0 with 30 rows is asked for, and nothing here asks
     * for later pages.
     */
    protected Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", getArguments() == null ? -1 : getArguments().getInt("channel_id", -1));
        params.put("type", getArguments() == null ? -1 : getArguments().getInt("channel_type", -1));
        params.put("current_page", 0);
        params.put("rows_of_page", 30);
        return params;
    }

    protected void load() {
        titleView.setText(R.string.home_loading);
        HttpRequestHelper.getWithParams(getActivity(), SEARCH_URL, params(), new JsonResultParser<SearchBean>() {
            @Override
            public SearchBean doInBackground(JSONObject json) {
                // optInt's default of -1 makes a missing code count as failure, like any non-zero
                // code.
                if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("ext") == null) {
                    return null;
                }
                return new Gson().fromJson(json.optJSONObject("ext").toString(), SearchBean.class);
            }

            @Override
            public void onSuccess(SearchBean bean) {
                // Skipped once the fragment is detached, since getString and the views need the
                // activity.
                if (getActivity() == null) return;
                if (bean == null || bean.getSearchGames().isEmpty()) {
                    titleView.setText(R.string.search_no_result);
                    return;
                }
                // The title shows the number of results, e.g. 12 games give the count string
                // filled with 12.
                titleView.setText(getString(R.string.search_result_count, bean.getSearchGames().size()));
                grid.setAdapter(new SearchResultAdapter(bean, null, null));
                grid.requestFocus();
            }

            @Override
            public void onFailed(TubeException e) {
                // A failed request looks the same to the user as an empty one.
                if (getActivity() == null) return;
                titleView.setText(R.string.search_no_result);
            }
        });
    }
}
