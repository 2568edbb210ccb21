/*
 * Shows a tabbed screen of package channels for a channel id passed in the intent. onCreate only
 * starts the request, and the layout is set and views are bound only once data arrives, so
 * mBrowsLayout is unusable before onData. When there is no data or the request fails, a toast is
 * shown and the screen closes. PackageTabAdapter puts a search tab at position 0, followed by one
 * icon tab and fragment per TabBean, so tab index i maps to page i + 1. The page whose tab id
 * equals the requested id opens first, and later switches to package tabs are reported as click
 * events.
 */
package cn.egame.terminal.cloudtv.activitys;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.TabBean;
import cn.egame.terminal.cloudtv.bean.VipPackageBean;
import cn.egame.terminal.cloudtv.bean.VipPackageDetailBean;
import cn.egame.terminal.cloudtv.brows.BrowsLayout;
import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.SearchTabItem;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TabItem;
import unnamed.TabAdapter;
import unnamed.IconTabItem;
import unnamed.ClickReporter;
import unnamed.ApiConfig;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import unnamed.NumberUtil;
import unnamed.ActivityLauncher;
import unnamed.DrawableFactory;
import unnamed.PackageFragment;
import unnamed.ToastUtil2;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 会员包页面
 */
public class VipPackageActivity extends BaseActivity {

    /**
     * Callers pass the channel id here, and onCreate and onSaveInstanceState read it back under
     * the key id.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VipPackageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Bind(R.id.browsLayout)
    BrowsLayout mBrowsLayout;

    private List<TabBean> tabs;
    private VipPackageBean packageBean;
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id;
        // After recreation the id comes from the saved state rather than the intent; either way it
        // goes straight to the request, with no layout set yet.
        if (savedInstanceState == null) {
            id = getIntent().getStringExtra("id");
        } else {
            id = savedInstanceState.getString("id");
        }
        loadPackageTabs(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id from the launching intent, so a recreated screen requests the same channel.
        outState.putString("id", getIntent().getStringExtra("id"));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void loadPackageTabs(String id) {
        // The loading indicator is hidden only in onData; the other two callbacks close the
        // activity instead.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", id);
        params.put("current_page", 0);
        HttpClient2.request(this, ApiConfig.VIP_PACKAGE_URL, params, new DataCallback<VipPackageDetailBean>() {
            @Override
            public void onData(VipPackageDetailBean data) {
                hideLoading();
                // The layout is set here rather than in onCreate, so the binding below must come
                // after this call.
                setContentView(R.layout.vip_package_activity);
                // total must be set before the adapter is built, because its constructor passes
                // total to every fragment.
                total = data.getTotal();
                ButterKnife.bind(VipPackageActivity.this);
                PackageTabAdapter adapter = new PackageTabAdapter(data);
                mBrowsLayout.setAdapter(adapter);
                tabs = data.getAllTabBean();
                // The starting tab is chosen with the id re-read from the intent, not from saved
                // state.
                String id = getIntent().getStringExtra("id");
                int currentPage = 0;
                // Keeps the last tab whose id matches, or 0 when none does. For tab ids [a, b, c]
                // and id b, currentPage is 1 and page 2 opens, since page 0 is the search tab.
                for (int i = 0; i < tabs.size(); i++) {
                    if (TextUtils.equals(tabs.get(i).id, id)) {
                        currentPage = i;
                    }
                }
                // 第0页是搜索标签，会员包标签从1开始
                PackageFragment temp = (PackageFragment) adapter.getFragment(currentPage + 1);
                // The cast relies on the adapter filling every page after 0 with
                // PackageFragment.newInstance results.
                temp.setCurrent(true);
                mBrowsLayout.setCurrentPage(currentPage + 1);
                mBrowsLayout.setOnPageSwitchListener(new BrowsLayout.OnPageSwitchListener() {
                    @Override
                    public void onPageSwitched(BrowsLayout browsLayout, int currentPage) {
                        // Page 0 is the search tab and has no TabBean, so only higher pages are
                        // reported, each mapped back to tabs[currentPage - 1].
                        if (currentPage > 0) {
                            TabBean bean = tabs.get(currentPage - 1);
                            ClickReporter.event(browsLayout.getContext(), "g_tab_switch_two")
                                         .page("会员包页面")
                                         .report(bean.name, bean.id);
                        }
                    }
                });
            }

            @Override
            public void onNoData() {
                ToastUtil2.showTextRes(R.string.get_vip_package_error1);
                finish();
            }

            @Override
            public void onFailed(TubeException cause) {
                ToastUtil2.showTextRes(R.string.get_vip_package_error2);
                finish();
            }
        });
    }

    class PackageTabAdapter extends TabAdapter {

        /**
         * Shadows the activity's tabs field; both lists come from getAllTabBean on the same
         * response.
         */
        List<TabBean> tabs;
        List<ChannelBean> channels;

        PackageTabAdapter(VipPackageDetailBean data) {
            tabs = data.getAllTabBean();
            channels = data.getContents();
            this.fragments = new ArrayList<>();
            int channelId = data.getId();
            for (int i = 0; i < tabs.size(); i++) {
                TabBean tab = tabs.get(i);
                // Only the tab matching the response's own channel id gets the loaded channels and
                // package info. Every other fragment is created with nulls for both, plus its tab
                // and total.
                if (NumberUtil.parseInt(tab.id, 0) == channelId) {
                    fragments.add(PackageFragment.newInstance(channels, data.getPackageInfo(),
                            tab, total));
                } else {
                    fragments.add(PackageFragment.newInstance(null, null,
                            tab, total));
                }
            }
        }

        List<Fragment> fragments;

        @Override
        public int getCount() {
            // One extra page for the search tab at position 0.
            return tabs.size() + 1;
        }

        @Override
        public TabItem createTabItem(final BrowsTabLayout tabLayout, int position) {
            if (position == 0) {
                SearchTabItem tabItem = new SearchTabItem(tabLayout.getContext());
                tabItem.setTabClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search tab opens launcher target 10001 with empty string arguments
                        // instead of switching to a fragment.
                        ActivityLauncher.launch(tabLayout.getContext(), 10001, "", "", new DSFrom());
                    }
                });
                return tabItem;
            } else {
                IconTabItem item = IconTabItem.create(tabLayout, DrawableFactory.getDefault());
                TabBean tab = this.tabs.get(position - 1);
                // A null tab falls back to literal strings. The fallback url icon then takes the
                // bitmap branch, since it does not end with gif.
                item.title.setText(tab == null ? "name" : tab.name);
                String url;
                url = tab == null ? "icon" : tab.icon_url;
                DrawableTypeRequest<String> glideRequest = Glide.with(tabLayout.getContext())
                                            .load(url);
                // A url ending in gif loads as a gif, with the source cached on disk and a
                // placeholder. Any other url loads as a static bitmap without animation and uses
                // the same drawable on error.
                if (url.endsWith("gif")) {
                    glideRequest.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.common_big_image_bg)
                                .into(item.icon);
                } else {
                    glideRequest.asBitmap().dontAnimate()
                                .error(R.drawable.common_big_image_bg)
                                .into(item.icon);
                }
                return item;
            }
        }

        @Override
        public FragmentManager getFragmentManager() {
            return VipPackageActivity.this.getFragmentManager();
        }

        @Override
        public Fragment getFragment(int position) {
            // Returns null for the search tab; positions above it map to fragments[position - 1].
            if (position == 0) {
                return null;
            }
            return fragments.get(position - 1);
        }
    }
}
