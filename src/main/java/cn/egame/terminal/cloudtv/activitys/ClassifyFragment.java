/*
 * Displays one category's channels in a recycler view and keeps both the category and its content
 * in the fragment's arguments. newInstance stores the tab bean, a copy of any pre-loaded list and
 * a one-time focus flag. loadContent then shows either that list or the result of a
 * channel-content request. setContent writes the shown data back into the arguments, so a
 * destroyed and recreated view shows the stored list again instead of fetching it.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.bean.TabBean;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import unnamed.ClassifyContentAdapter;

public class ClassifyFragment extends Fragment {

    public final static String ARG_BEAN = "bean";
    public final static String ARG_CONTENT = "content";
    public final static String ARG_FOCUS = "focus";

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static ClassifyFragment newInstance(TabBean bean, List<ChannelBean> data) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ClassifyFragment.ARG_BEAN, bean);
        // A copy is stored only for a non-empty list, yet the focus flag below is true for any
        // non-null list. An empty list therefore still sets focus, but the content is fetched
        // afresh.
        if (data != null && !data.isEmpty()) {
            ArrayList<ChannelBean> list = new ArrayList<>();
            list.addAll(data);
            arguments.putParcelableArrayList(ARG_CONTENT, list);
        }
        arguments.putBoolean(ARG_FOCUS, data != null);
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_dynamic, container, false);
        ButterKnife.bind(this, view);
        // Stores the recycler on the root view under a tag key, so code holding only the root can
        // reach it.
        view.setTag(R.id.tag_refresh_view, mRecyclerView);
        // Waits for the adapter's first item to attach. Then, if the focus flag is set, it moves
        // focus into the list once, clears the flag in the arguments and removes itself, so later
        // attaches do nothing.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                int position = mRecyclerView.getChildAdapterPosition(child);
                if (position == 0) {
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        if (arguments.getBoolean(ARG_FOCUS)) {
                            mRecyclerView.requestFocus(View.FOCUS_RIGHT);
                            arguments.putBoolean(ARG_FOCUS, false);
                            mRecyclerView.removeOnChildAttachStateChangeListener(this);

                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.scrollToPosition(0);
        // Loading starts only once the view and the recycler exist, because setContent needs
        // mRecyclerView.
        loadContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter lets the recycler release its item views; the data lives on in the
        // arguments.
        mRecyclerView.setAdapter(null);
    }

    private void loadContent() {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        // This read must come before setContent(null, ...) below overwrites the stored list with
        // null, so the local still holds the cached content.
        ArrayList<ChannelBean> channelBeen = arguments.getParcelableArrayList(ARG_CONTENT);
        final TabBean tabBean = arguments.getParcelable(ARG_BEAN);
        if (tabBean == null) {
            Log.e("error", getClass().getSimpleName() + " TabBean is Null");
            return;
        }
        // Sets an adapter with no list first, so the recycler has an adapter at once, before the
        // cached or fetched list arrives.
        setContent(null,tabBean);
        if (channelBeen != null) {
            setContent(channelBeen, tabBean);
        } else {
            Map<String, Object> param = new HashMap<>(2);
            param.put("channel_id", tabBean.id);
            param.put("current_page", 0);
            HttpClient2.request(getContext(), ApiUrls.CHANNEL_CONTENT, param, new DataCallback<ClassifyBean>() {

                @Override
                public void onData(ClassifyBean bean) {
                    // The response's own tab bean replaces the stored one, and both are written
                    // back for later view recreations.
                    ClassifyFragment.this.setContent(bean.getContentList(), bean.getTabBean());
                }

                @Override
                public void onEmpty() {
                    showEmptyContent();
                }

                @Override
                public void onFailed(TubeException exception) {
                    showEmptyContent();
                }
            });
        }
    }

    /**
     * Both empty and failed responses end here. An empty list rather than null is stored, so a
     * recreated view shows it without requesting again.
     */
    private void showEmptyContent() {
        if (getArguments() != null) {
            TabBean tabBean = getArguments().getParcelable(ARG_BEAN);
            if (tabBean != null) {
                setContent(new ArrayList<ChannelBean>(), tabBean);
            }
        }
    }

    /**
     * Each call replaces the adapter and overwrites the stored tab and list. Storing null clears
     * the cached list, so the next loadContent fetches again.
     */
    void setContent(@Nullable ArrayList<ChannelBean> list, @NonNull TabBean tabBean) {
        mRecyclerView.setAdapter(new ClassifyContentAdapter(list, tabBean));

        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putParcelable(ARG_BEAN, tabBean);
            arguments.putParcelableArrayList(ARG_CONTENT, list);
        }
    }
}
