/*
 * Shows the user's consumption records as a vertical list. After binding its views, the screen
 * sends one signed POST. The callback then either hands the records to an adapter or hides the
 * list and shows the empty-state text. That text appears for an empty list, a failed request or an
 * empty reply. If the channel needs a user role and no user id is stored, the login screen opens
 * and this screen closes before any request is sent.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.ConsumeDetailsAdapter;
import cn.egame.terminal.cloudtv.bean.ConsumeDetailsBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.SignUtil;
import unnamed.DeviceUtil;
import unnamed.ScreenUtil;

public class ConsumeDetailsAcitivity extends BaseActivity {
    @Bind(R.id.rv_consume)
    RecyclerView rvConsume;
    @Bind(R.id.tv_no_detals)
    TextView mTvNoDetals;
    private ConsumeDetailsAdapter adapter;
    private List<ConsumeDetailsBean.ConsumptionListBean> consumptionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427361);
        // Binding must follow setContentView, because the views are looked up in that layout. It
        // must come before loadConsumeDetails, whose callbacks use rvConsume and mTvNoDetals.
        ButterKnife.bind(this);
        loadConsumeDetails();
    }

    private void loadConsumeDetails() {
        String uid = DeviceUtil.getUserId(this);
        // When the channel does not need a user role, an empty uid is still sent as user_id.
        if (AppConfig.getChannelBridge().needsUserRole()) {
            if (TextUtils.isEmpty(uid)) {
                ActivityLauncher.launchLogin(this, 42, null, "角色管理", new DSFrom("消费记录"));
                finish();
                return;
            }
        }
        // The sign is encoded from a fixed prefix, then the user id, then the same code that is
        // sent as channel_code. The parts must stay in this order and match the parameters.
        String signStr = "YOUR_SIGN_KEY" + uid + "70000012";
        String sign = SignUtil.encode(signStr);
        Logger3.d("");
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("channel_code", "70000012");
        params.put("sign", sign);
        Logger3.d("ConsumeDetails :", "user_Id :" + uid + "&channel_code :70000012&sign :" + sign);
        HttpClient2.post(this, "http://service.example/api/v2/tv/cloud/user/consumption.json", params, new DataCallback<ConsumeDetailsBean>() {
            @Override
            public void onSuccess(ConsumeDetailsBean data) {
                consumptionList = data.getConsumption_list();
                if (consumptionList.size() == 0) {
                    mTvNoDetals.setVisibility(View.VISIBLE);
                    rvConsume.setVisibility(View.GONE);
                } else {
                    Logger3.d("mDataList :" + consumptionList.size());
                    adapter = new ConsumeDetailsAdapter(ConsumeDetailsAcitivity.this, consumptionList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ConsumeDetailsAcitivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // Nested scrolling is turned off so the list does not hand scroll gestures to
                    // a scrolling parent.
                    rvConsume.setNestedScrollingEnabled(false);
                    rvConsume.setLayoutManager(layoutManager);
                    rvConsume.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // Each item gets a bottom gap of 40 px at a screen height of 1080,
                            // scaled to the real height. At 720 high, 40 * 720 / 1080 gives 26
                            // after integer division.
                            outRect.set(0, 0, 0, 40 * ScreenUtil.getScreenHeight() / 1080);
                        }

                    });
                    rvConsume.setAdapter(adapter);
                }
            }

            // A failure and an empty reply give the same result as an empty list.
            @Override
            public void onFailed(TubeException e) {
                mTvNoDetals.setVisibility(View.VISIBLE);
                rvConsume.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                mTvNoDetals.setVisibility(View.VISIBLE);
                rvConsume.setVisibility(View.GONE);
            }
        });

    }

}
