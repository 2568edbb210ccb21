package cn.egame.terminal.cloudtv.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.adapter.HomeVerticalAdapter;
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import unnamed.BaseFragment;
import unnamed.CardItem;
import unnamed.ChannelPresenter;

/**
 * A channel page of the main screen (args "tab_id", "tab_name", "tab_type"): its modules as rows
 * of cards, with the remaining play time and the connected gamepads above them. A selected card
 * goes to MainActivity.onCardSelected, a clicked one opens what it points to.
 */
public class IndexFragment extends BaseFragment implements ChannelPresenter.Callback {

    /** The source reported when a card of the main screen is opened. */
    public static final int FROM_INDEX = 1;

    private HomeVerticalAdapter adapter;
    private RecyclerView rowsView;
    private TextView timeView;
    private TextView handShankView;
    /** Kept while the page shows: it holds the rows' module views, which their presenters hold only weakly. */
    private ChannelPresenter presenter;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initViews() {
        rowsView = getView().findViewById(R.id.rv_index_rows);
        timeView = getView().findViewById(R.id.tv_index_time);
        handShankView = getView().findViewById(R.id.tv_index_handshank);
        rowsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeVerticalAdapter(getActivity());
        adapter.setOnItemClickListener((channel, item) -> item.action(getActivity(), channel, FROM_INDEX));
        adapter.setOnItemSelected((channel, item) -> {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onCardSelected(item);
            }
        });
        rowsView.setAdapter(adapter);
        presenter = new ChannelPresenter(getActivity(), this);
        presenter.loadChannels(channelId());
    }

    /** The channel this page shows: the tab's id. */
    protected int channelId() {
        return parseId(getArguments() == null ? null : getArguments().getString("tab_id"));
    }

    /** An id as a number; a missing or non-numeric id is channel 0. */
    protected static int parseId(String id) {
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return 0;
        }
        return Integer.parseInt(id);
    }

    @Override
    public void onChannelLoaded(ChannelBeanNew channelBeanNew) {
        if (getActivity() == null || adapter == null) return;
        adapter.getDatas().add(channelBeanNew);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    @Override
    public void onItemLoaded(ChannelBeanNew channelBeanNew) {
    }

    @Override
    public void onListLoaded(List<? extends CardItem> idatas) {
    }

    /** Shows how many gamepads are connected. */
    public void onHandShakeChange(int count) {
        if (handShankView != null) {
            handShankView.setText(getString(R.string.home_handshank_count, count));
        }
    }

    /** Shows the remaining play time, given in seconds. */
    public void updateTime(int time) {
        if (timeView != null) {
            timeView.setText(getString(R.string.home_remain_minutes, time / 60));
        }
    }
}
