/*
 * Fetches the user's in-box messages from a JSON endpoint and shows them in a vertical list, or a
 * no-data text when there are none or the request fails. onCreate inflates the layout and binds
 * the views before calling loadMessages, because the callbacks write straight to those views. On
 * success the callback also updates the stored highest message id and the new-message flag in
 * DeviceInfo. It then attaches an adapter whose item clicks open InMailDetailsActivity and moves
 * focus into the list.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.InMailAdapter;
import cn.egame.terminal.cloudtv.bean.InMailListBean;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.HttpClient2;
import unnamed.Logger3;
import unnamed.ScreenUtil;

public class InMainActivity extends BaseActivity {
    private static final String logTag = "InMainActivity";
    @Bind(R.id.rl_in_mail_list_view)
    RelativeLayout mInMailListView;
    @Bind(R.id.rv_in_mail)
    RecyclerView mRvInMail;
    @Bind(R.id.tv_no_data_in_mail)
    TextView mNoDataInMail;
    /**
     * Holds an empty list until a successful response replaces it wholesale in showMessages.
     */
    private List<InMailListBean.MessageListBean> messageList = new ArrayList<>();
    private InMailAdapter mailAdapter;
    private String userId;
    /**
     * Working copy of the highest message id, reread from DeviceInfo on each loop pass. -1 is also
     * what gets stored when a response carries no messages.
     */
    private int lastMessageId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_mail);
        // Must run after setContentView so the bound ids exist, and before loadMessages so the
        // callbacks never see null views.
        ButterKnife.bind(this);
        loadMessages();
    }

    private void loadMessages() {
        userId = DeviceUtil.getUserId(this);
        String url = "http://open.example/api/v2/tv/cloud/channel/message.json";
        // Only user_id is sent as a parameter; the 30 is just the map's initial capacity.
        Map<String, Object> pairs = new HashMap<>(30);
        pairs.put("user_id", userId);
        HttpClient2.request(this, url, pairs, new DataCallback<InMailListBean>() {
            @Override
            public void onSuccess(InMailListBean inMailListBean) {
                showMessages(inMailListBean);
            }

            @Override
            public void onFailed(TubeException e) {
                Logger3.log(logTag, "信息获取失败");
                // A failed request shows the no-data text and hides the whole list container.
                mNoDataInMail.setVisibility(View.VISIBLE);
                mInMailListView.setVisibility(View.GONE);
            }

            public void showMessages(InMailListBean inMailListBean) {
                if (inMailListBean == null) {
                    Logger3.log(logTag, "请求数据为空");
                    // A null body returns without changing any visibility, so the views keep the
                    // state the layout gave them.
                    return;
                }
                messageList = inMailListBean.getMessage_list();
                if (messageList == null || messageList.size() == 0) {
                    Logger3.log(logTag, "站内信数据为空");
                    // An empty or missing list resets the stored highest id to -1, so any later
                    // message with an id of 0 or more counts as new.
                    DeviceInfo.setLastMessageId(-1);
                    mNoDataInMail.setVisibility(View.VISIBLE);
                    mInMailListView.setVisibility(View.GONE);
                    return;
                }
                mailAdapter = new InMailAdapter(InMainActivity.this, messageList);
                //消息列表最大的id
                for (int i = 0; i < messageList.size(); i++) {
                    // The stored id is reread on every pass, so it only ever grows to the largest
                    // id seen. Example: stored 5, ids 3, 7, 6 gives no change at 3, stores 7 and
                    // raises the new-message flag at 7, then leaves 7 at 6.
                    lastMessageId = DeviceInfo.getLastMessageId();
                    if (messageList.get(i).getId() > lastMessageId) {
                        lastMessageId = messageList.get(i).getId();
                        DeviceInfo.setLastMessageId(lastMessageId);
                        //出现最新消息
                        DeviceInfo.setHasNewMessage(true);
                    }
                }
                mailAdapter.setListener(new InMailAdapter.OnMailClickListener() {
                    @Override
                    public void onMailClick(InMailListBean.MessageListBean messageListBean, View view) {
                        // Only the message value and its begin time are handed on, not the whole
                        // bean.
                        InMailDetailsActivity.start(InMainActivity.this, messageListBean.getValue(), messageListBean.getBegin_time());
                    }
                });
                mNoDataInMail.setVisibility(View.GONE);
                mInMailListView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(InMainActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRvInMail.setLayoutManager(layoutManager);
                mRvInMail.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Bottom spacing scales 40 px on a 1080-high screen to the actual height
                        // with integer division; a 720-high screen gives 28800 / 1080 = 26 px.
                        int px = ScreenUtil.getScreenHeight() * 40 / 1080;
                        outRect.set(0, 0, 0, px);
                    }
                });
                mRvInMail.setAdapter(mailAdapter);
                // Moves focus into the list so the first key press lands on an item.
                mRvInMail.requestFocus();
            }
        });
    }
}
