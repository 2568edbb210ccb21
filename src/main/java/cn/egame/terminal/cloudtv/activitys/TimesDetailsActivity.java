/*
 * Fetches the current user's list of order package entries and shows them in a vertical
 * RecyclerView, or shows a no-details text when the list is empty or the request fails.
 * loadDetails runs once from onCreate and fills userId, channelCode and sign. loadGamePlayDetail
 * reuses those fields, so item clicks depend on that first setup having run. Clicking an item
 * shows a loading indicator and requests that item's play detail by its user_game_time_id. The
 * result is handed to PackageUseActivity.start, and each outcome of that request hides the
 * indicator.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.TimesDetailsAdapter;
import cn.egame.terminal.cloudtv.bean.OrderPkgDetailBean;
import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ApiConfig;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.SignUtil;
import unnamed.DeviceUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;

/**
 * 时长明细
 */
public class TimesDetailsActivity extends BaseActivity {
    @Bind(R.id.rv_time_detail)
    RecyclerView rvTimeDetail;

    /**
     * Starts as an empty list until the first successful response replaces it with the returned
     * package list.
     */
    private List<OrderPkgDetailBean.PkgListBean> dataList = new ArrayList<>();
    private TimesDetailsAdapter detailsAdapter;
    /**
     * userId, channelCode and sign are set in loadDetails and reused unchanged by
     * loadGamePlayDetail for the per-item request.
     */
    private String userId;
    private String channelCode;
    private String sign;
    @Bind(R.id.tv_no_details)
    TextView mTvNoDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_play_time);
        // Binding must follow setContentView so the bound views exist before the callbacks in
        // loadDetails touch them.
        ButterKnife.bind(this);
        loadDetails();
    }

    //获取明细数据
    private void loadDetails() {
        userId = DeviceUtil.getUserId(this);
        Logger3.log("Time userId :" + userId);
        // When login is required and no user id is known, the list cannot be requested. The user
        // is sent to launcher target 42 with the given label and source, and this screen closes;
        // the return stops the request from being built.
        if (AppConfig.getInstance().isLoginRequired() && TextUtils.isEmpty(userId)) {
            ActivityLauncher.launch(TimesDetailsActivity.this, 42, null, "角色管理",
                    new DSFrom("时长明细"));
            finish();
            return;
        }
        channelCode = "70000012";
        // The signature covers a fixed prefix followed by the user id and then the channel code.
        // The same sign is sent with both requests, so changing either value means recomputing it.
        sign = SignUtil.sign("YOUR_SIGN_KEY" + userId + channelCode);
        Logger3.log("");

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("channel_code", channelCode);
        params.put("sign", sign);
        // Only the first page is requested, with ApiConfig.ROWS_PER_PAGE rows; no later pages are
        // fetched here.
        params.put("current_page", 0);
        params.put("rows_of_page", ApiConfig.ROWS_PER_PAGE);

        Logger3.logWithTag("TimesDetails --->", "user_Id :" + userId + "&channel_code :" + channelCode
                + "&sign :" + sign);

        HttpClient2.request(this, "http://api.service.example/api/v2/tv/cloud/memberpackage/order_pkg_list.json",
                params, new DataCallback<OrderPkgDetailBean>() {
            @Override
            public void onSuccess(OrderPkgDetailBean data) {
                dataList = data.getPkg_list();
                // An empty list hides the RecyclerView and shows the no-details text instead of
                // setting up an empty adapter.
                if (dataList.size() == 0) {
                    mTvNoDetails.setVisibility(View.VISIBLE);
                    rvTimeDetail.setVisibility(View.GONE);
                } else {
                    Logger3.log("mDataList :" + dataList.size());
                    detailsAdapter = new TimesDetailsAdapter(TimesDetailsActivity.this, dataList);
                    detailsAdapter.setOnItemClickListener(new TimesDetailsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(OrderPkgDetailBean.PkgListBean pkgItem, View v) {
                            // The indicator shown here is hidden in each of the three callbacks of
                            // loadGamePlayDetail.
                            showLoading();
                            loadGamePlayDetail(pkgItem);
                        }
                    });
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(TimesDetailsActivity
                            .this);
                    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvTimeDetail.setLayoutManager(mLinearLayoutManager);
                    rvTimeDetail.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                   RecyclerView.State state) {
                            // Adds a bottom gap scaled to the screen height, 40 units per 1080. On
                            // a 720-pixel-high screen, 720*40/1080 gives 26 after integer
                            // division; multiplying before dividing avoids losing the fraction
                            // early.
                            outRect.set(0, 0, 0, (ScreenUtil.getScreenHeight() * 40) / 1080);
                        }
                    });
                    rvTimeDetail.setAdapter(detailsAdapter);
                }
            }

            @Override
            public void onFailed(TubeException cause) {
                Logger3.log("数据错误");
                // A failed request is shown the same way as an empty list.
                mTvNoDetails.setVisibility(View.VISIBLE);
                rvTimeDetail.setVisibility(View.GONE);
            }
        });
    }

    private void loadGamePlayDetail(final OrderPkgDetailBean.PkgListBean pkgItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        // The item's id is sent as a string, while user_id, channel_code and sign come from the
        // fields set by loadDetails.
        params.put("user_game_time_id", String.valueOf(pkgItem.getUser_game_time_id()));
        params.put("channel_code", channelCode);
        params.put("sign", sign);
        Logger3.logWithTag("GameplayDetails --->", "user_Id :" + userId + "&channel_code :" + channelCode
                + "&sign :" + sign + "&user_game_time_id :" + pkgItem.getUser_game_time_id());

        HttpClient2.request(this, "http://api.service.example/api/v2/tv/cloud/game/game_play_detail.json", params,
                new DataCallback<PackageUseDetailBean>() {
            @Override
            public void onData(PackageUseDetailBean data) {
                hideLoading();
                // Passes the item's package name together with the fetched detail to
                // PackageUseActivity.
                PackageUseActivity.start(TimesDetailsActivity.this, pkgItem.getPkg_name(), data);
            }

            @Override
            public void onNoData() {
                // No data and a failure both hide the indicator and show the same toast; only the
                // failure is logged.
                hideLoading();
                ToastUtil2.showText("数据获取失败");
            }

            @Override
            public void onFailed(TubeException cause) {
                hideLoading();
                Logger3.log("数据错误:" + cause);
                ToastUtil2.showText("数据获取失败");
            }
        });
    }
}
