/*
 * Runs keyword searches in a background AsyncTask and shows the results, together with fallback
 * channel lists, in a RecyclerView. search starts a task and cancels any running one. The task's
 * callback merges its result into the long-lived result field and then rebuilds the adapter. When
 * the keyword is empty or finds no games, the task also fetches tag channels and recommendations,
 * but only those the merged result still lacks. Keywords that arrive before the view exists are
 * held in pendingKeyword and replayed from onViewCreated or after a result arrives.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.bean.SearchBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.HttpClient2;
import unnamed.Logger3;
import unnamed.SearchResultAdapter;

/**
 * 搜索默认内容
 */
public class SearchDefaultFragment extends Fragment {
    @Bind(R.id.rv_my_account)
    RecyclerView recyclerView;
    /**
     * Holds the merged state across searches: the latest searchBean plus the first non-empty tag
     * and recommendation lists ever received.
     */
    private final SearchResult result = new SearchResult();
    private SearchTask mSearch;
    private String pendingKeyword = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_default, container, false);
    }

    public void search(String keyword) {
        // Without a bound view the keyword is only stored; a later call replaces an earlier
        // pending one, so only the newest survives.
        if (recyclerView == null) {
            pendingKeyword = keyword;
            return;
        }
        if (mSearch != null) {
            // A cancelled AsyncTask reports through onCancelled instead of onPostExecute, so a
            // superseded task still running never reaches the callback.
            mSearch.cancel(true);
        }
        // "1" asks the task to fetch that fallback list and "0" skips it. For example, once tag
        // channels are loaded but recommendations are not, the next task receives "0" for tags and
        // "1" for recommendations.
        String searchNoResultTag = result.tagChannels.isEmpty() ? "1" : "0";
        String searchNoResultRec = result.recommendations.isEmpty() ? "1" : "0";
        mSearch = new SearchTask(new ResultCallback() {
            @Override
            public void onResult(SearchResult newResult) {
                // Merging keeps earlier fallback lists when this task fetched none, so a later
                // keyword search does not blank them.
                result.merge(newResult);
                if (recyclerView != null) {
                    Logger3.d("search", "推荐数:" + result.recommendations.size());
                    recyclerView.setAdapter(new SearchResultAdapter(result.searchBean, result.recommendations, result.tagChannels));
                }
                // pendingKeyword is non-null here only if search was called while the view was
                // gone after this task started; it is retried now.
                if (pendingKeyword != null) {
                    search(pendingKeyword);
                }
            }
        });
        mSearch.execute(keyword, searchNoResultTag, searchNoResultRec);
        // Clearing after execute marks any stored keyword as handled.
        pendingKeyword = null;
    }

    interface ResultCallback {
        void onResult(SearchResult result);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs the stored keyword, or null if none arrived; a null keyword sends no search request
        // and only loads the missing fallback lists.
        search(pendingKeyword);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    static class SearchTask extends AsyncTask<String, Void, SearchResult> {
        /**
         * Each task fills its own fresh result, separate from the fragment's merged state until
         * merge copies it in.
         */
        SearchResult result = new SearchResult();
        private ResultCallback callback;

        private SearchTask(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected SearchResult doInBackground(String... params) {
            Logger3.d("search", "params:" + Arrays.toString(params));
            String search_key = params[0];
            Logger3.d("search", "search_key:" + search_key);
            try {
                boolean fallback = true;
                // An empty or null keyword leaves fallback true, so only the channel lists are
                // requested.
                if (!TextUtils.isEmpty(search_key)) {
                    Map<String, Object> queryMap = new HashMap<>();
                    queryMap.put("keyword", search_key);
                    String jsonString = HttpClient2.get(AppContext.getContext(),
                            "http://api.example/api/v2/tv/cloud/search/result.json?current_page=0&rows_of_page=30",
                            queryMap);
                    Logger3.d("jsonString :" + jsonString);
                    if (jsonString != null) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A response counts only with code 0 and a non-null ext object. ext is
                        // parsed into SearchBean, and fallback is cleared only when it holds at
                        // least one game.
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject ext = jsonObject.optJSONObject("ext");
                            if (ext != null) {
                                result.searchBean = new Gson().fromJson(ext.toString(), SearchBean.class);
                                if (!result.searchBean.getSearchGames().isEmpty()) {
                                    fallback = false;
                                }
                            }
                        }
                    }
                }
                if (fallback) {
                    // params[1] and params[2] are the "1"/"0" flags computed in search for tag
                    // channels and recommendations.
                    if ("1".equals(params[1])) {
                        String tagJsonString = HttpClient2.get(AppContext.getContext(),
                                "http://api.example/api/v2/tv/cloud/channel/details.json?channel_id=417&current_page=0&rows_of_page=4",
                                (Map<String, Object>) null);
                        Logger3.d("tagJsonString :" + tagJsonString);
                        if (tagJsonString != null) {
                            JSONObject jsonObject = new JSONObject(tagJsonString);
                            if (jsonObject.optInt("code") == 0) {
                                JSONObject ext = jsonObject.optJSONObject("ext");
                                if (ext != null) {
                                    ClassifyBean tag = new Gson().fromJson(ext.toString(), ClassifyBean.class);
                                    if (tag != null) {
                                        List<ChannelBean> contentList = tag.getContentList();
                                        result.tagChannels.addAll(contentList);
                                    }
                                }
                            }
                        }
                    }
                    if ("1".equals(params[2])) {
                        String recJsonString = HttpClient2.get(AppContext.getContext(),
                                "http://api.example/api/v2/tv/cloud/channel/details.json?channel_id=419",
                                (Map<String, Object>) null);
                        Logger3.d("recJsonString :" + recJsonString);
                        if (recJsonString != null) {
                            JSONObject jsonObject = new JSONObject(recJsonString);
                            if (jsonObject.optInt("code") == 0) {
                                JSONObject ext = jsonObject.optJSONObject("ext");
                                if (ext != null) {
                                    ClassifyBean rec = new Gson().fromJson(ext.toString(), ClassifyBean.class);
                                    if (rec != null) {
                                        List<ChannelBean> recList = rec.getContentList();
                                        result.recommendations.addAll(recList);
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any network or parse failure is swallowed here, and the partly filled result is
                // still returned and delivered.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(SearchResult searchResult) {
            // Runs on the main thread and forwards the result to the fragment's callback.
            deliverResult(searchResult);
        }

        protected void deliverResult(SearchResult data) {
            callback.onResult(data);
        }
    }

    static class SearchResult {
        private SearchBean searchBean;
        @NonNull
        private List<ChannelBean> recommendations = new ArrayList<>();

        private List<ChannelBean> tagChannels = new ArrayList<>();

        private SearchResult() {
        }

        private void merge(SearchResult data) {
            // searchBean is always replaced, with null when no keyword was sent, so the previous
            // search hits do not carry over.
            searchBean = data.searchBean;
            // Lists are adopted only while still empty; later non-empty lists are ignored.
            if (tagChannels.isEmpty()) {
                tagChannels = data.tagChannels;
            }
            if (recommendations.isEmpty()) {
                recommendations = data.recommendations;
            }
        }
    }
}
