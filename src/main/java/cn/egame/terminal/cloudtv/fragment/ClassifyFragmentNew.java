/*
 * Reuses the search grid page, its views and its request parameters, but replaces load so the grid
 * fills from the category details answer instead of the search answer; the parent's initViews
 * calls this load once the views exist.
 */
package cn.egame.terminal.cloudtv.fragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.net.exception.TubeException;
import unnamed.HttpRequestHelper;
import unnamed.JsonResultParser;
import unnamed.SearchResultAdapter;

/**
 * A category page (args "channel_id", "channel_type"): the category's contents as a grid, titled
 * with the category's name.
 */
public class ClassifyFragmentNew extends SearchResultFragment {

    public static final String CLASSIFY_URL = "http://api.example/api/v2/tv/cloud/channel/details.json";

    @Override
    protected void load() {
        titleView.setText(R.string.home_loading);
        // Sends the parent's params: channel id and type from the arguments (-1 when missing),
        // page 0 and 30 rows.
        HttpRequestHelper.getWithParams(getActivity(), CLASSIFY_URL, params(), new JsonResultParser<ClassifyBean>() {
            @Override
            public ClassifyBean doInBackground(JSONObject json) {
                // A non-zero or missing code, or no ext object, yields null, which onSuccess shows
                // as no result.
                if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("ext") == null) {
                    return null;
                }
                return new Gson().fromJson(json.optJSONObject("ext").toString(), ClassifyBean.class);
            }

            @Override
            public void onSuccess(ClassifyBean bean) {
                // The answer can arrive after the page is detached; then nothing is touched.
                if (getActivity() == null) return;
                ArrayList<ChannelBean> contents = bean == null ? new ArrayList<>() : bean.getContentList();
                if (contents.isEmpty()) {
                    titleView.setText(R.string.search_no_result);
                    return;
                }
                // Here bean cannot be null: a null bean gave an empty list and returned above.
                titleView.setText(bean.getTabBean().name);
                grid.setAdapter(new SearchResultAdapter(null, contents, null));
                grid.requestFocus();
            }

            @Override
            public void onFailed(TubeException e) {
                if (getActivity() == null) return;
                titleView.setText(R.string.search_no_result);
            }
        });
    }
}
