package cn.egame.terminal.cloudtv.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.TabBean;
import cn.egame.terminal.cloudtv.bean.TabListBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import cn.egame.terminal.cloudtv.fragment.CenterFragment;
import cn.egame.terminal.cloudtv.fragment.IndexFragment;
import cn.egame.terminal.cloudtv.fragment.PlayGameRecordFragment;
import cn.egame.terminal.cloudtv.view.GameCoverView;
import cn.egame.terminal.cloudtv.view.dialog.EgameExitDialog;
import cn.egame.terminal.net.exception.TubeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.CardItem;
import unnamed.ChannelRouter;
import unnamed.HttpRequestHelper;
import unnamed.JsonResultParser;

/**
 * The main screen: a column of tabs loaded from the server, the page of the focused tab beside it,
 * the banners or video of the selected card behind, and pages opened over the tabs.
 */
public class MainActivity extends BaseActivity {

    private static final String TABS_URL = "http://gateway.example/api/v2/tv/cloud/home/tabs.json";

    private LinearLayout tabColumn;
    private GameCoverView gameCover;
    private TabListBean tabList;
    private final Map<Integer, Fragment> tabPages = new HashMap<>();
    private Fragment shownTabPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFragmentContainer(R.id.main_fragment_container);
        tabColumn = findViewById(R.id.main_tab_list);
        gameCover = findViewById(R.id.main_game_cover);
        loadTabs();
        EventBus.getDefault().register(this);
    }

    /** The exit dialog's 退出应用 (or another screen's exit) closes the main screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitApp(ExitAppEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadTabs() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", "0");
        params.put("current_page", 0);
        params.put("rows_of_page", 20);
        HttpRequestHelper.getWithParams(this, TABS_URL, params, new JsonResultParser<TabListBean>() {
            @Override
            public TabListBean doInBackground(JSONObject answer) {
                if (answer.optInt("code", -1) != 0 || answer.optJSONObject("ext") == null) {
                    return TabListBean.defaultInstance();
                }
                return new Gson().fromJson(answer.optJSONObject("ext").toString(), TabListBean.class);
            }

            @Override
            public void onSuccess(TabListBean tabs) {
                showTabs(tabs);
            }

            @Override
            public void onFailed(TubeException e) {
                showTabs(TabListBean.defaultInstance());
            }
        });
    }

    private void showTabs(TabListBean tabs) {
        if (isFinishing()) {
            return;
        }
        tabList = tabs;
        tabColumn.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabBean tab = tabs.getTabBean(i);
            TextView tabView = (TextView) inflater.inflate(R.layout.item_main_tab, tabColumn, false);
            tabView.setText(tab.name);
            int index = i;
            tabView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    selectTab(index);
                }
            });
            tabColumn.addView(tabView);
        }
        // Last in the column, as the other tab rows' search tab: OK opens the search screen.
        TextView searchView = (TextView) inflater.inflate(R.layout.item_main_tab, tabColumn, false);
        searchView.setText(R.string.main_search);
        searchView.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        tabColumn.addView(searchView);
        if (tabs.getTabCount() > 0) {
            tabColumn.getChildAt(0).requestFocus();
            selectTab(0);
        }
        openChannelFromIntent();
    }

    /** Shows the page of tab index in the content, creating it the first time. */
    private void selectTab(int index) {
        for (int i = 0; i < tabColumn.getChildCount(); i++) {
            tabColumn.getChildAt(i).setSelected(i == index);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment page = tabPages.get(index);
        if (page == null) {
            page = createTabPage(tabList.getTabBean(index));
            tabPages.put(index, page);
            transaction.add(R.id.main_fragment_container, page);
        }
        if (shownTabPage != null && shownTabPage != page) {
            transaction.hide(shownTabPage);
        }
        // While a page is open over the tabs, the tab's page shows again when the last one closes.
        (mFragments.isEmpty() ? transaction.show(page) : transaction.hide(page)).commitAllowingStateLoss();
        shownTabPage = page;
    }

    private static Fragment createTabPage(TabBean tab) {
        if (tab.flag == 2) {
            return new CenterFragment();
        }
        if (tab.flag == 1) {
            return new MyGameFragment();
        }
        Fragment page = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("tab_id", tab.id);
        args.putString("tab_name", tab.name);
        args.putInt("tab_type", tab.type);
        page.setArguments(args);
        return page;
    }

    /** An external intent's channel ("bundle" holding "channel") opens once the tabs show. */
    private void openChannelFromIntent() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ChannelBean channel = bundle != null ? bundle.getParcelable("channel") : null;
        if (channel != null) {
            getIntent().removeExtra("bundle");
            ChannelRouter.startActivityByBean(this, channel, new DSFrom());
        }
    }

    /** Shows a page over the tabs in place of the tab's page; BACK returns to what was shown before. */
    public void openFragment(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        if (mFragments.isEmpty() && shownTabPage != null) {
            getFragmentManager().beginTransaction().hide(shownTabPage).commitAllowingStateLoss();
        }
        addFragment(fragmentClass, bundle);
    }

    public void openPage(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        openFragment(fragmentClass, bundle);
    }

    /** True while the focus is out of the tab column, in the content. */
    public boolean isTabClosed() {
        View focused = getWindow().getDecorView().findFocus();
        return focused == null || focused.getParent() != tabColumn;
    }

    /** A page that finished loading may take the focus only when the user is not on the tabs. */
    public boolean shouldFocusContent() {
        return isTabClosed();
    }

    public void showPlayRecord() {
        openFragment(PlayGameRecordFragment.class, null);
    }

    /** Called from any thread when a card is selected: its banners and video go behind the tabs. */
    public void onCardSelected(CardItem item) {
        runOnUiThread(() -> showBanners(item.getPosterUrls(), item.getVideoUrl()));
    }

    public void showBanners(List<String> banners, String videoUrl) {
        if (!isFinishing()) {
            gameCover.setBannersAndVideo(banners, videoUrl);
        }
    }

    /** Closes the top page; closing the last one shows the tabs again. */
    @Override
    public void popFragment() {
        if (mFragments.size() == 1) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(mFragments.remove(0));
            (shownTabPage != null ? transaction.show(shownTabPage) : transaction).commitAllowingStateLoss();
            tabColumn.requestFocus();
        } else {
            super.popFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragments.isEmpty()) {
            EgameExitDialog.showOrExit(this);
        } else {
            popFragment();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment top = getTopFragment();
        if (top != null && top.dispatchKeyEvent(event)) {
            return true;
        }
        // Up and down stay in the tab column, whatever the page beside it shows.
        int code = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && !isTabClosed()
                && (code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_UP)) {
            int next = tabColumn.indexOfChild(getWindow().getDecorView().findFocus())
                    + (code == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
            if (next >= 0 && next < tabColumn.getChildCount()) {
                tabColumn.getChildAt(next).requestFocus();
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && !isTabClosed() && shownTabPage != null && shownTabPage.getView() != null
                && shownTabPage.getView().requestFocus(View.FOCUS_RIGHT)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
