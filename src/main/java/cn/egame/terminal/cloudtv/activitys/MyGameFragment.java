/*
 * Shows the user's games in a six-column grid, or up to six recommended channels fetched over HTTP
 * when there are no games. loadGames is the single refresh path: it reads the games from
 * MyGameManager, scrolls to a pending package if one is set, pushes the games into MyGameAdapter
 * and requests channels only when both lists are empty. EventBus events and onResume re-run
 * loadGames; registration in onCreateView is undone in onDestroyView. Once the first game or
 * channel cell attaches, handleDefaultFocus moves focus into the grid, and a click opens a channel
 * or game depending on the data tagged on the cell.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.CheckAppBean;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.bean.MyGameBean;
import cn.egame.terminal.cloudtv.brows.ViewUtils;
import cn.egame.terminal.cloudtv.db.StartType;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.DownloadStateMessage;
import cn.egame.terminal.cloudtv.event.RoleEvent;
import cn.egame.terminal.cloudtv.event.UpdateGameEvent;

import com.cloud.cybersdk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ClickReporter;
import unnamed.DataCallback;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.HttpClient2;
import unnamed.Logger3;
import unnamed.MyGameManager;
import unnamed.NumberUtil;
import unnamed.ActivityLauncher;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;
import unnamed.UiUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

public class MyGameFragment extends BaseFragment {

    /**
     * Package to scroll to, set by RoleEvent type 0; the next loadGames uses it once and resets it
     * to "", and onResume reloads only while it is set.
     */
    private String pendingPackageName;
    public static final String TITLE = "我的游戏";
    private static final String TAG = "MyGameFragment";
    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    /**
     * The adapter is built with the fragment, not with its view, so loadGames and
     * handleDefaultFocus never see a null adapter, and the fetched channels stay cached across
     * view recreation.
     */
    public MyGameFragment() {
        pendingPackageName = "";
        adapter = new MyGameAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView; keep both calls matched.
        EventBus.getDefault().register(this);
        return inflater.inflate(2131427473, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any use of mRecyclerView, which ButterKnife assigns here.
        ButterKnife.bind(this, view);
        // Without an item animator, the full notifyDataSetChanged refreshes that loadGames
        // triggers on every event redraw without change animations.
        mRecyclerView.setItemAnimator(null);
        setLoading(false);

        // Read once per created view; the click handler uses it to choose the popup source for
        // trial games.
        isVipUser = AppConfig.getInstance().isVip();
        Logger3.d(TAG, "initUserInfo " + isVipUser);
        loadGames();

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                setLoading(false);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                int type = holder.getItemViewType();

                // Only a game or channel cell counts, not the title or footer; the focus attempt
                // is delayed 200 ms and the listener removes itself, so it fires at most once per
                // created view.
                if (type == MyGameAdapter.TYPE_CHANNEL || type == MyGameAdapter.TYPE_MY_GAME) {
                    // 有游戏、频道
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleDefaultFocus();
                        }
                    }, 200);

                    mRecyclerView.removeOnChildAttachStateChangeListener(this);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Attaching calls the adapter's onAttachedToRecyclerView, which installs the grid layout
        // manager, padding and item decoration.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pendingPackageName)) {
            loadGames();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Detaching the adapter runs onDetachedFromRecyclerView, which removes its decoration, so
        // the retained adapter does not add a second decoration when it is attached to the next
        // view.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    private boolean isVipUser;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleGameChange(RoleEvent event) {
        // Type 0 only records the package for the next reload, types 1 and 2 reload at once, and
        // any other type is ignored.
        switch (event.getType()) {
            case 0: {
                pendingPackageName = event.getPackageName();
                break;
            }
            case 1: {
                loadGames();
                break;
            }
            case 2: {
                loadGames();
                break;
            }
        }
    }

    /**
     * EventBus picks the onChange overload by the event's class; both just reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(DownloadStateMessage event) {
        loadGames();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(UpdateGameEvent event) {
        loadGames();
    }


    void loadGames() {
        Logger3.d("loadGames#-->1");
        List<MyGameBean> myGames = MyGameManager.getInstance().getGames();

        // Finds the first game with the pending package and scrolls to its index, which equals the
        // adapter position because game cells start at position 0 whenever games exist; e.g. a
        // match at index 3 scrolls to position 3.
        if (!TextUtils.isEmpty(pendingPackageName)) {
            for (int i = 0; i < myGames.size(); i++) {
                String pkg = myGames.get(i).getPackage_name();
                if (TextUtils.equals(pendingPackageName, pkg)) {
                    if (mRecyclerView != null) {
                        mRecyclerView.smoothScrollToPosition(i);
                    }
                    break;
                }
            }

            // Cleared even when no game matched, so a stale package never triggers another scroll.
            pendingPackageName = "";
        }

        adapter.setGames(myGames);
        adapter.notifyDataSetChanged();

        // Channels are fetched only when there are no games and none are cached yet; once loaded,
        // later reloads with an empty game list reuse them.
        if (myGames.isEmpty() == false) {
            return;
        }

        if (adapter.getChannels().isEmpty() == false) {
            return;
        }

        HttpClient2.get(getContext(), "http://channel-api.example/api/v2/tv/cloud/channel/details.json?channel_id=419", null, new DataCallback<ClassifyBean>() {
            @Override
            public void onSuccess(ClassifyBean data) {
                showChannels(data);
            }

            // A null content list leaves the channels empty, so the next loadGames with no games
            // sends the request again.
            public void showChannels(ClassifyBean classifyBean) {
                ArrayList<ChannelBean> contentList = classifyBean.getContentList();
                if (contentList != null) {
                    adapter.setChannels(contentList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private MyGameAdapter adapter;

    /**
     * Runs only while the fragment is visible, its views exist, no grid cell has focus and, inside
     * MainActivity, shouldFocusContent allows it.
     */
    public void handleDefaultFocus() {
        Logger3.d("TAG", "onHandleDefaultFocus");
        if (!isVisible()) return;

        if (mRecyclerView == null || adapter == null) {
            return;
        }

        if (mRecyclerView.getFocusedChild() != null) {
            return;
        }

        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.shouldFocusContent() == false) {
                return;
            }
        }

        View view = null;
        // A game at position 0 takes focus itself; with a title at position 0 the cell after it,
        // the first channel, takes focus; if position 0 is the footer, nothing is focused.
        int type = adapter.getItemViewType(0);
        if (type == MyGameAdapter.TYPE_MY_GAME) {
            // getChildAt counts laid-out children, which match positions 0 and 1 while the first
            // row is on screen; scrollToPosition(0) then keeps the grid at its top.
            view = mRecyclerView.getChildAt(0);
        } else if (type == MyGameAdapter.TYPE_RECOMMEND_TITLE) {
            view = mRecyclerView.getChildAt(1);
        }

        if (view != null) {
            mRecyclerView.scrollToPosition(0);
            view.requestFocus();
        }

    }

    /**
     * Lays out either games or channels: with n games, positions 0..n-1 are games and n is the
     * footer; with none, position 0 is the recommend title, 1..c are channels and c+1 is the
     * footer.
     */
    class MyGameAdapter extends RecyclerView.Adapter {

        private int screenUnit;
        /**
         * These type values drive the holder layout, binding, span sizes, item ids and decoration
         * offsets.
         */
        static final int TYPE_MY_GAME = 2;
        static final int TYPE_RECOMMEND_TITLE = 3;
        static final int TYPE_CHANNEL = 4;
        static final int TYPE_FOOTER = 5;

        MyGameAdapter() {
            // Stable ids come from getItemId, so cells keep their identity across the full
            // refreshes from loadGames.
            setHasStableIds(true);
            // Sizes are scaled as screenUnit * px / 1920 with integer division; e.g. a unit of
            // 1280 turns 32 into 21 px.
            screenUnit = ScreenUtil.getUnit();
        }

        /**
         * Adds a right and bottom gap of 32 units after each game or channel cell and only a
         * 24-unit bottom gap under the title; the footer gets none.
         */
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int type = getItemViewType(position);
                int h = 0, v = 0;
                switch (type) {
                    case TYPE_MY_GAME:
                    case TYPE_CHANNEL:
                        v = screenUnit * 32 / 1920;
                        h = screenUnit * 32 / 1920;
                        break;

                    case TYPE_RECOMMEND_TITLE:
                        v = screenUnit * 24 / 1920;
                        break;
                }

                outRect.set(0, 0, h, v);
            }
        };

        private List<MyGameBean> games = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * have no effect until the next setGames; callers must still notify the adapter.
         */
        void setGames(List<MyGameBean> games) {
            this.games.clear();
            this.games.addAll(games);
        }

        private List<ChannelBean> channels = new ArrayList<>();

        /**
         * Returns the live list; loadGames only tests it for emptiness.
         */
        public List<ChannelBean> getChannels() {
            return channels;
        }

        /**
         * Keeps at most the first six channels, one full grid row; e.g. 10 in gives 6, 4 in gives
         * 4.
         */
        void setChannels(List<ChannelBean> channels) {
            this.channels.clear();
            int maxSize;
            maxSize = 6;
            int size = Math.min(maxSize, channels.size());
            for (int i = 0; i < size; i++) {
                ChannelBean channel = channels.get(i);
                this.channels.add(channel);
            }
        }


        @Override
        public long getItemId(int position) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_MY_GAME: {
                    // With games present, the position is the game's index, and its game id serves
                    // as the stable id.
                    return games.get(position).getGame_id();
                }

                // Title and footer get fixed negative ids.
                case TYPE_RECOMMEND_TITLE:
                    return -1;

                case TYPE_FOOTER:
                    return -2;

                case TYPE_CHANNEL: {
                    // Channel index is position - 1 because the title takes position 0; the
                    // channel's value is parsed with the position passed as the second argument.
                    return NumberUtil.parseId(channels.get(position - 1).getValue(), position);
                }

                default:
                    return position;
            }
        }

        /**
         * Each RecyclerView this adapter attaches to gets its own six-column grid, padding and
         * decoration.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            Context c = recyclerView.getContext();
            GridLayoutManager manager;
            int spacount = 6;

            manager = new GridLayoutManager(c, spacount) {
                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                    int top = child.getTop();
                    int height = child.getHeight();
                    parent.smoothScrollBy(0, top - ((parent.getHeight() - height) / 2));
                    return true;
                }
            };

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_FOOTER:
                        case TYPE_RECOMMEND_TITLE:
                            return 6;

                        default:
                            return 1;
                    }
                }
            });

            recyclerView.setLayoutManager(manager);
            // Padding is 32 units left and top and 120 right; with clipToPadding and clipChildren
            // off, cells can scroll into the padding and scaled focused cells can draw past their
            // bounds.
            int l = screenUnit * 32 / 1920;
            int t = l;
            int r = screenUnit * 120 / 1920;
            int b = 0;
            recyclerView.setPadding(l, t, r, b);
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            recyclerView.addItemDecoration(itemDecoration);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Pairs with addItemDecoration in onAttachedToRecyclerView.
            recyclerView.removeItemDecoration(itemDecoration);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Game and channel cells share one layout with a generated background, the title has its
         * own layout, and the footer is a plain 100 px wide view 80 units high that leaves space
         * below the last row.
         */
        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            View view = null;
            Context c = parent.getContext();
            switch (viewType) {
                case TYPE_MY_GAME:{
                    view = inf.inflate(2131427500, parent, false);
                    ViewCompat.setBackground(view, DrawableFactory.create(c));
                    break;
                }


                case TYPE_CHANNEL: {
                    view = inf.inflate(2131427500, parent, false);
                    ViewCompat.setBackground(view, DrawableFactory.create(c));
                    break;
                }

                case TYPE_RECOMMEND_TITLE: {
                    view = inf.inflate(2131427519, parent, false);
                    break;
                }

                case TYPE_FOOTER: {
                    view = new View(parent.getContext());
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(100, screenUnit * 80 / 1920);
                    view.setLayoutParams(params);
                    break;
                }

                default: {
                    view = inf.inflate(2131427491, parent, false);
                    ViewCompat.setBackground(view, DrawableFactory.create(c));

                    break;
                }
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            bindHolder((ViewHolder) h, position);
        }

        public void bindHolder(ViewHolder viewHolder, int position) {
            int type = getItemViewType(position);

            // INVISIBLE rather than GONE keeps the title's space when there are no channels;
            // footer cells bind nothing.
            if (type == TYPE_RECOMMEND_TITLE) {
                if (channels.isEmpty()) {
                    viewHolder.tv_recommend.setVisibility(View.INVISIBLE);//其空缺但是不可见
                } else {
                    viewHolder.tv_recommend.setVisibility(View.VISIBLE);
                }
            } else if (type == TYPE_MY_GAME){
                MyGameBean game = games.get(position);
                bindGameItem(viewHolder, game);
            } else if (type == TYPE_CHANNEL) {
                ChannelBean channel = channels.get(position - 1);
                bindGameItem(viewHolder, channel);
            }
        }

        void bindGameItem(ViewHolder viewHolder, Object data) {
            // A cell without name or icon views, e.g. the title or footer layout, is left as
            // inflated.
            if (viewHolder.tvGameName == null || viewHolder.ivGameIcon == null) {
                return;
            }

            String name = null;
            String iconUrl = null;
            boolean isNew = false;
            // Name and icon come from a channel, a game-list item or a saved game, with the string
            // form of any other data; only a saved game can turn on the new dot.
            if (data instanceof ChannelBean) {
                ChannelBean channel = (ChannelBean) data;
                name = channel.getTitle();
                iconUrl = channel.getIcon();
            } else if (data instanceof CheckAppBean.GameListBean) {
                CheckAppBean.GameListBean item = (CheckAppBean.GameListBean) data;
                name = item.getGame_name();
                iconUrl = item.getPic_path();
            } else if (data instanceof MyGameBean) {
                MyGameBean myGameBean = (MyGameBean) data;
                name = myGameBean.getGame_name();
                iconUrl = myGameBean.getPic_path();
                isNew = myGameBean.isNew();
            } else {
                name = "" + data;
                iconUrl = "";
            }


            if (viewHolder.dot != null) {
                int vis = isNew ? View.VISIBLE : View.GONE;
                viewHolder.dot.setVisibility(vis);
            }

            viewHolder.tvGameName.setText(name);
            Glide.with(viewHolder.itemView.getContext())
                    .load(iconUrl)
                    .placeholder(2131231054)
                    .into(viewHolder.ivGameIcon);

            // The focus listener and click listener are set again on every bind, so a recycled
            // cell never keeps the previous data's handlers.
            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    ViewUtils.animateScale(view, b);
                    Logger3.d(TAG, "MyGameAdapter#item focus " + b);

                }
            });

            // The click handler reads the data from this tag at click time, so it always acts on
            // what the cell currently shows.
            viewHolder.itemView.setTag(R.id.tag_data, data);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.tag_data);
                    if (tag instanceof ChannelBean) {
                        Logger3.d(MyGameFragment.TITLE);
                        ActivityLauncher.start(v.getContext(), (ChannelBean) tag, new DSFrom("一级标签页", "", MyGameFragment.TITLE, ""));
                        return;
                    } else if (tag instanceof MyGameBean) {
                        MyGameBean b = (MyGameBean) tag;
                        String packageName = b.getPackage_name();

                        StartType startType = b.getStartType();
                        // Games that need no install are blocked while updating; otherwise the
                        // popup opens, and only its source label changes.
                        if (startType != null && startType.dontNeedInstall()) {

                            if (b.isUpdating()) {
                                ToastUtil2.show("游戏升级中，请稍后再试");
                                return;
                            }

                            Activity activity;
                            String source;
                            int gameTrialTimes = DeviceInfo.getTrialTimes(v.getContext(), b.getPackage_name());
                            Logger3.d("gameTrialTimes=" + gameTrialTimes);
                            Logger3.d("is_free_install=" + b.is_free_install);
                            // The trial popup source applies when the free-install flag is 1 or 2,
                            // trials remain and the user is not VIP; the non-short-circuit
                            // operators evaluate every operand, which gives the same result here
                            // because none has side effects.
                            if ((b.is_free_install == 2 | b.is_free_install == 1) & gameTrialTimes > 0  & isVipUser == false) {
                                Logger3.d("弹窗");
                                Logger3.d("试玩次数  :" + gameTrialTimes);
                                activity = getActivity();
                                source = "我的游戏弹窗";
                            } else {
                                Logger3.d("不弹窗");
                                activity = getActivity();
                                source = "我的游戏";
                            }
                            UiUtils.showGamePopup(activity, b, source);

                        } else {
                            // Games that need install are reported as a click and then opened by
                            // package name.
                            ClickReporter.report(MyGameFragment.this.getActivity(), "g_d_f_i_f_r")
                                    .setPackageName(b.getPackage_name())
                                    .setSource(TITLE, "", "我的游戏")
                                    .setExtra("免安装运行", b.getGame_id() + "");

                            UiUtils.openGame(getActivity(), packageName);
                        }
                    } else {
                        Log.w("TAG", "MyGameFragment# can not handle data " + tag);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // E.g. 5 games give 5 + 1 = 6 items with the footer; no games and 4 channels give 4 +
            // 2 = 6 with title and footer; empty lists give 2, title and footer.
            int count = games.size();
            int offset;

            offset = 1;

            if (count == 0) {
                count = channels.size();
                offset++;//有推荐标题

            }
            return count + offset;
        }

        @Override
        public int getItemViewType(int position) {

            // The footer check comes first, so the last position is the footer even when games are
            // present.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }

            if (!games.isEmpty()) {
                return TYPE_MY_GAME;
            }

            return position == 0 ? TYPE_RECOMMEND_TITLE : TYPE_CHANNEL;
        }
    }



    /**
     * One holder class serves every layout, so each field is nullable and stays null when the
     * inflated layout lacks that view; the footer's plain View binds nothing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @Bind(R.id.tv_recommend)
        TextView tv_recommend;

        @Nullable
        @Bind(R.id.iv_game_icon)
        ImageView ivGameIcon;
        @Nullable
        @Bind(R.id.tv_game_name)
        TextView tvGameName;
        @Nullable
        @Bind(R.id.tv_tip)
        TextView tvTip;
        @Nullable
        @Bind(R.id.btn_play)
        View button;

        @Nullable
        @Bind(2131296411)
        TextView buttonText;
        @Nullable
        @Bind(2131296409)
        ImageView buttonIcon;

        @Nullable
        @Bind(R.id.iv_dot)
        View dot;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Name text becomes 28 units and the new dot 15 by 15 units in pixels, e.g. 28 px and
            // 15 px at a unit of 1920.
            int unit = ScreenUtil.getUnit();
            if (tvGameName != null) {
                int size = unit * 28 / 1920;
                tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (dot != null) {
                int w;
                int h;
                w = h = unit * 15 / 1920;
                dot.getLayoutParams().width = w;
                dot.getLayoutParams().height = h;
            }
        }
    }
}
