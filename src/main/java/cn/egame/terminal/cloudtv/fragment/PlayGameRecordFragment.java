/*
 * Lists the games the current user has played, fetched over HTTP, and opens a game's detail page
 * when a row is clicked. The list is requested when the view is created, on every resume and on
 * every LoginStateEvent. Those events arrive while the fragment is registered with EventBus,
 * between onCreate and onDestroy. After the first row attaches, a delayed call tries once to move
 * focus to the first row. It skips this if the fragment is hidden, a row already has focus, or a
 * MainActivity host reports its tab not closed.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.bean.PlayGameRecordBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.DataCallback;
import unnamed.DeviceUtil;
import unnamed.HttpClient2;
import unnamed.LoginStateEvent;
import unnamed.Logger3;
import unnamed.PlayGameRecordAdapter;
import unnamed.ScreenUtil;
import unnamed.SignUtil;
import unnamed.ToastUtil2;

/**
 * 玩过的游戏
 */
public class PlayGameRecordFragment extends BaseFragment {

    @Bind(R.id.list_RV)
    RecyclerView mRecyclerView;

    /**
     * Starts empty so the adapter has a list before the first response; each successful load
     * replaces this reference, and the click handler indexes whatever list it holds at click time.
     */
    private List<PlayGameRecordBean.MyGameListBean> games = new ArrayList<>();

    private PlayGameRecordAdapter adapter;

    private boolean loggedIn;
    private String title;
    private String subtitle;
    private String channelCode;
    private String tag;
    private int currentPage;
    private int itemCount;
    private String sign;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets onMessage receive login events for
        // the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pg_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mRecyclerView.setAnimation(null);
        setFocusEnabled(false);
        loggedIn = AppConfig.getInstance().isLoggedIn();
        Logger3.d(logTag, "initUserInfo " + loggedIn);
        adapter = new PlayGameRecordAdapter(getContext(), games);
        mRecyclerView.setAdapter(adapter);
        loadGameList();

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                setFocusEnabled(false);
                Logger3.d("TAG", "childAdapterPosition :" + mRecyclerView.getChildAdapterPosition(view));
                Logger3.d("TAG", "childAdapterPosition :获取焦点");
                // Focus is requested 200 ms later rather than inside the attach callback;
                // requestDefaultFocus rechecks visibility and focus state when it runs.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override                                 public void run() {
                        requestDefaultFocus();
                    }
                }, 200);
                // Removing the listener after the first attached child means the default focus is
                // attempted once per view creation, not for every row that scrolls in.
                mRecyclerView.removeOnChildAttachStateChangeListener(this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // At screen width 1920 the insets are 42 left, 248 right and 71 below, each
                // computed as value * width / 1080 with integer truncation.
                outRect.set(24 * ScreenUtil.getWidth() / 1080, 0, 140 * ScreenUtil.getWidth() / 1080, 40 * ScreenUtil.getWidth() / 1080);
            }
        });
        adapter.setListener(new PlayGameRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into the current games list; the game id,
                // as text, is both the launch argument and the id in the source tag.
                PlayGameRecordBean.MyGameListBean mAppRecommend = games.get(position);
                String id = String.valueOf(mAppRecommend.getGame_id());
                DSFrom dsFrom = new DSFrom("我的游戏", id, "", "");
                ActivityLauncher.launch(getContext(), 1, id, "游戏详情", dsFrom);
            }
        });
    }

    public void requestDefaultFocus() {
        Logger3.d("TAG", "onHandleDefaultFocus");
        Logger3.d("TAG", "isVisible :" + isVisible());
        Logger3.d("TAG", "mRecyclerView.getFocusedChild() :" + (mRecyclerView.getFocusedChild() != null));
        Logger3.d("TAG", "mRecyclerView :" + (mRecyclerView == null));
        Logger3.d("TAG", "playGameRecordAdapter :" + (adapter == null));
        if (!isVisible()) {
            return;
        }
        if (mRecyclerView != null && adapter != null) {
            if (mRecyclerView.getFocusedChild() != null) {
                return;
            }
            Activity activity = getActivity();
            if (activity instanceof MainActivity && !((MainActivity) activity).isTabClosed()) {
                Logger3.d("TAG", "TabClosed? :" + ((MainActivity) activity).isTabClosed());
                return;
            }
            // getChildAt(0) is the first laid-out child view, taken before scrollToPosition, which
            // only takes effect on a later layout pass.
            View childAt = mRecyclerView.getChildAt(0);
            if (childAt != null) {
                Logger3.d("TAG", "TAG requestFocus");
                mRecyclerView.scrollToPosition(0);
                childAt.requestFocus();
            }
        }
    }

    private void loadGameList() {
        Map<String, Object> queryMap = new HashMap<>();
        String userId = DeviceUtil.getUserId(getContext());
        // 判断是否登录
        if (AppConfig.getInstance().isNeedLogin() && TextUtils.isEmpty(userId)) {
            ToastUtil2.show("暂无法获取游戏记录，请先进行登录哟");
            if (games != null && !games.isEmpty()) {
                games.clear();
                adapter.setGames(games);
            }
            return;
        }
        // The sign covers the fixed prefix, the user id and the channel code concatenated in that
        // order, and the same channel code is sent as channel_code, so both must change together.
        String sign = SignUtil.sign("YOUR_SIGN_SALT" + userId + "70000012");
        queryMap.put("user_id", userId);
        queryMap.put("channel_code", "70000012");
        queryMap.put("sign", sign);
        String url = "http://api.example/api/v2/tv/cloud/game/my_game_list.json";
        Logger3.e(logTag, "params = " + queryMap.toString());
        HttpClient2.get(AppContext.getContext(), url, queryMap, new DataCallback<PlayGameRecordBean>() {
            @Override
            public void onSuccess(PlayGameRecordBean datas) {
                // The response list replaces the field, so clicks index the same list the adapter
                // now shows.
                games = datas.getMy_game_list();
                adapter.setGames(games);
            }

            @Override
            public void onDataError() {
                ToastUtil2.show("数据异常");
            }

            // Network failures are only logged; the list on screen stays as it was.
            @Override
            public void onFailed(TubeException e) {
                Logger3.d(logTag, "获取我的游戏失败" + e.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGameList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginStateEvent event) {
        // This runs on the main thread, which matters because loadGameList may clear the adapter
        // and show a toast at once.
        loadGameList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
