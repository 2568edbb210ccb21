/*
 * Shows one channel's sibling categories as a row of tabs, each with its own content page, plus a
 * search tab in front. The channel id arrives through the intent extra set by start.
 * loadCategories fetches the channel's content, builds one ClassifyFragment per category and hands
 * them to the browse layout through CategoryTabAdapter. Only the fragment for the requested id
 * receives the already-fetched content list, so the other pages load their own. Adapter positions
 * are shifted by one for the search tab, and each page switch updates the title and reports the
 * chosen tab.
 */
package cn.egame.terminal.cloudtv.activitys;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.bean.TabBean;
import cn.egame.terminal.cloudtv.brows.BrowsLayout;
import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;
import cn.egame.terminal.cloudtv.brows.ViewUtils;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.SearchTabItem;
import cn.egame.terminal.cloudtv.view.SupperLayout;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TabItem;
import unnamed.TabAdapter;
import unnamed.IconTabItem;
import unnamed.ClickReporter;
import unnamed.ApiUrls;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import unnamed.ActivityLauncher;
import unnamed.DrawableFactory;
import unnamed.ScreenUtil;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 二级菜单
 */
public class ClassifyActivity extends BaseActivity {

    int selectedIndex;

    @Bind(R.id.brows_layout)
    BrowsLayout mBrowsLayout;
    @Bind(R.id.home)
    SupperLayout mSupperLayout;
    @Bind(R.id.tv_title)
    TextView mTvTitle;

    private final String classifySuffix = "_classify";

    /**
     * Built only when the categories load; the page-switch listener reads it, so it stays null
     * until then.
     */
    private CategoryTabAdapter tabAdapter;

    /**
     * The channel id travels in the "id" extra. loadCategories uses it as the request's channel_id
     * and to pick the first tab to open.
     */
    public static void start(Context context, String classifyName) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.putExtra("id", classifyName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        ButterKnife.bind(this);
        selectedIndex = ScreenUtil.getDefaultIndex();
        // The listener is set before loading begins. It reads tabAdapter, which the load callback
        // assigns before any page is selected.
        setupTabListener();
        loadCategories();
    }

    void setupTabListener() {
        mBrowsLayout.setOnPageSwitchListener(new BrowsLayout.OnPageSwitchListener() {
            @Override
            public void onPageSwitched(BrowsLayout layout, int newPage) {
                // newPage counts the search tab, so getTab maps it back to a category: page 2
                // gives the second category.
                TabBean tab = tabAdapter.getTab(newPage);

                mTvTitle.setText(tab.name);
                mBrowsLayout.slideDecor(true, 0);

                // Each switch reports the tab's name and id under the second-level tab event.
                ClickReporter.event(getActivityContext(), "g_tab_switch_two").page("二级标签页").reportItem(tab.name, tab.id);
            }
        });
    }

    void loadCategories() {
        showLoading();
        final String id = getIntent().getStringExtra("id");
        Map<String, Object> param = new HashMap<>();
        param.put("channel_id", id);
        param.put("current_page", 0);

        HttpClient2.request(this, ApiUrls.CHANNEL_CONTENT, param, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                onClassifyLoaded((ClassifyBean) o);
            }

            public void onClassifyLoaded(ClassifyBean bean) {
                hideLoading();
                // A null response only removes the loading indicator and leaves the screen without
                // tabs.
                if (bean == null) return;
                List<TabBean> tabs = bean.getAllCategories();
                ArrayList<ChannelBean> list = bean.getContentList();

                ArrayList<ClassifyFragment> fragments = new ArrayList<>();
                // Stays 0 when no category id matches the requested id, so the first category
                // opens.
                int selectedIndex = 0;
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    TabBean t = tabs.get(i);
                    // TextUtils.equals also treats two nulls as equal.
                    boolean current = TextUtils.equals(id, t.id);
                    if (current) {
                        // A non-null list also makes newInstance set the focus flag, so this page
                        // takes focus when its first item attaches. Pages given null fetch their
                        // own content.
                        fragments.add(ClassifyFragment.newInstance(tabs.get(i), list));
                        selectedIndex = i;
                    } else {
                        fragments.add(ClassifyFragment.newInstance(tabs.get(i), null));
                    }
                }
                // Adds one for the search tab at position 0. With categories A, B and C and the id
                // matching B (index 1), page 2 opens.
                final int pageIndex = selectedIndex + 1;
                tabAdapter = new CategoryTabAdapter(tabs, fragments);
                mBrowsLayout.setAdapter(tabAdapter);
                // Posted so that the page is selected on a later pass of the UI loop, after
                // setAdapter, rather than inside this callback.
                mBrowsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mBrowsLayout.setCurrentPage(pageIndex);
                    }
                });

            }

            @Override
            public void onFailed(TubeException exception) {
                // A failure only hides the loading indicator; no tabs are created and nothing
                // retries.
                hideLoading();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Pressing key 1 logs a description of the focused view. The event is always passed on, so
        // the key still behaves normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_1) {
            Log.d("class", ViewUtils.describeView(getCurrentFocus()));
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps layout positions to categories, with the search tab at position 0. For n categories
     * getCount returns n + 1, and position p uses category p - 1. Position 0 has no tab bean and
     * no fragment.
     */
    class CategoryTabAdapter extends TabAdapter {

        List<TabBean> tabs;
        List<ClassifyFragment> fragments;

        CategoryTabAdapter(List<TabBean> tabs, List<ClassifyFragment> fragments) {
            this.tabs = tabs;
            this.fragments = fragments;
        }

        public TabBean getTab(int index) {
            return index == 0 ? null : tabs.get(index - 1);
        }

        @Override
        public int getCount() {
            return tabs.size() + 1; //搜索占一个位置
        }

        @Override
        public FragmentManager getFragmentManager() {
            return ClassifyActivity.this.getFragmentManager();
        }

        @Override
        public Fragment getFragment(int position) {
            return position == 0 ? null : fragments.get(position - 1);
        }

        @Override
        public TabItem createTabItem(final BrowsTabLayout tabLayout, int position) {
            // Position 0 gets the search tab, whose click opens another screen through
            // ActivityLauncher instead of showing a page.
            if (position == 0) {
                SearchTabItem tabItem = new SearchTabItem(tabLayout.getContext());
                tabItem.setTabClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.launch(tabLayout.getContext(), 10001, "", "", new DSFrom());
                    }
                });
                return tabItem;
            }
            IconTabItem tabItem = IconTabItem.create(tabLayout, DrawableFactory.create());
            TabBean bean = getTab(position);
            tabItem.title.setText(bean == null ? "name" : bean.name);
            String iconUrl = bean == null ? "icon" : bean.icon_url;
            DrawableTypeRequest<String> requestBuilder = Glide.with(ClassifyActivity.this).load(iconUrl);
            // URLs ending in gif load as animations, with the source cached on disk and a
            // placeholder shown meanwhile. All other URLs load as a still bitmap with no fade, and
            // the default image is shown when the URL is null.
            if (iconUrl.endsWith("gif")) {
                requestBuilder
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.default_bg_image_rec_item)
                        .into(tabItem.icon);
            } else {
                requestBuilder
                        .asBitmap()
                        .dontAnimate()
                        .fallback(R.drawable.default_bg_image_rec_item)
                        .into(tabItem.icon);
            }

            return tabItem;
        }
    }
}
