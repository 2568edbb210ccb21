/*
 * Shows the bulletin list taken from the hosting activity and opens a detail screen for a clicked
 * bulletin. onAttach fetches the list. onViewCreated binds views and builds the adapter, a
 * vertical layout manager that keeps the focused row centred, item spacing and the click handler.
 * onDestroyView releases the bound views. The click handler reads the bulletins field at click
 * time, so a list set later through setBulletins is the one it indexes.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.HelpCenterActivity;
import cn.egame.terminal.cloudtv.activitys.NoticeDetailActivity;
import cn.egame.terminal.cloudtv.adapter.NoticeAdapter;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.BrowsPageFragment;
import unnamed.ScreenUtil;

/**
 * 公告
 */
public class NoticeFragment extends BrowsPageFragment {
    private List<HelpCenterBean.BulletinBoardBean> bulletins;

    private NoticeAdapter adapter;

    @Bind(R.id.list_RV)
    RecyclerView mRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be HelpCenterActivity; any other host throws
        // ClassCastException here, before the list is read.
        HelpCenterActivity activity = (HelpCenterActivity) context;
        bulletins = activity.getBulletinBoards();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before mRecyclerView is used below, since the field is null until
        // then.
        ButterKnife.bind(this, view);

        adapter = new NoticeAdapter(view.getContext(), bulletins);
        mRecyclerView.setAdapter(adapter);
        // Returning true from onRequestChildFocus tells RecyclerView the scroll is handled, so its
        // own scroll-into-view step is skipped. Example: parent 1000 px high, child 600 px high at
        // top 300 gives 300 - (1000 - 600) / 2 = 100 px.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                int ivTop = child.getTop();
                int parentHeight = parent.getHeight();
                int ivHeight = child.getHeight();
                // A child above the centre gives a negative offset and scrolls up: parent 1000,
                // child 600 at top 100 gives 100 - 200 = -100.
                int offset = ivTop - (parentHeight-ivHeight)/2;
                parent.smoothScrollBy(0, offset);

                return true;
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Insets scale with screen width against 1080: at width 1920 they are 24*1920/1080
                // = 42 left, 280*1920/1080 = 497 right and 40*1920/1080 = 71 below, after integer
                // truncation.
                outRect.set(24 * ScreenUtil.getWidth() / 1080, 0, 280 * ScreenUtil.getWidth() / 1080, 40 * ScreenUtil.getWidth() / 1080);
            }
        });

        adapter.setListener(new NoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(int position) {
                // A null or empty list ends the click before any indexing.
                if (bulletins == null || bulletins.size() <= 0) {
                    return;
                }

                HelpCenterBean.BulletinBoardBean bulletinBoardBean = bulletins.get(position);
                if (bulletinBoardBean == null) {
                    return;
                }

                // The detail screen receives the bulletin's title and description under the extras
                // keys "title" and "content".
                Intent intent = new Intent(getActivity(),NoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", bulletinBoardBean.getTitile());
                bundle.putString("content", bulletinBoardBean.getDesc());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void setBulletins(List<HelpCenterBean.BulletinBoardBean> bulletins) {
        this.bulletins = bulletins;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRecyclerView once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
