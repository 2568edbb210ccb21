/*
 * Fetches the signed-in user's activation records from the server and shows them in a vertical
 * list, or shows the "no records" text when the list is empty or the request fails. onCreate binds
 * the views and then calls loadActivationRecords. That method computes userId, channelCode and
 * sign and keeps them in fields, and loadPlayDetail sends those same fields again when a row is
 * clicked, so it relies on the first request having run. Clicking a row shows a loading indicator,
 * requests that package's usage detail and, on a non-null result, opens PackageUseActivity with
 * the package name and the detail.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.ActivationRecordAdapter;
import cn.egame.terminal.cloudtv.bean.ActivationRecordBean;
import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.Logger7;
import unnamed.ScreenMetrics;
import unnamed.SignUtil2;
import unnamed.TokenStore;
import unnamed.AppInfo;
import unnamed.ToastLogger;

public class ActivationRecordActivity extends BaseActivity {

    private String userId;
    /**
     * Replaced wholesale by the list in the server response; the initial empty list is only a
     * placeholder until then.
     */
    private List<ActivationRecordBean.PkgListBean> pkgListBeans = new ArrayList<>();
    private ActivationRecordAdapter adapter;
    /**
     * Set in loadActivationRecords and read again by loadPlayDetail, so both requests carry the
     * same user, channel and signature.
     */
    private String sign, channelCode;
    @BindView(R.id.rv_activation_record)
    public RecyclerView rvActivationRecord; //激活记录列表
    @BindView(R.id.tv_no_activation_record)
    public TextView tvNoActivationRecord; //暂无激活记录

    private void loadActivationRecords() {
        userId = TokenStore.getUserId(this);
        Logger7.elog("userId :" + userId);
        channelCode = AppInfo.getChannelCode();
        // The signature input is a fixed prefix followed by the user id and the channel code,
        // passed through SignUtil2.encrypt; the server presumably checks it against the same three
        // values.
        sign = SignUtil2.encrypt("YOUR_SIGN_SALT" + userId + AppInfo.getChannelCode());
        Logger7.elog("");
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("channel_code", channelCode);
        params.put("sign", sign);
        HttpRequestHelper.getWithParams(this, "http://portal.example/api/v2/tv/cloud/card/cloud_card_record.json", params, new HttpCallback3<ActivationRecordBean>() {
            @Override
            public void onResult(ActivationRecordBean resultBean) {
                pkgListBeans = resultBean.getPkg_list();
                // An empty record list hides the RecyclerView and shows the empty-state text
                // instead of an empty list.
                if (pkgListBeans.size() == 0) {
                    tvNoActivationRecord.setVisibility(View.VISIBLE);
                    rvActivationRecord.setVisibility(View.GONE);
                } else {
                    Logger7.elog("pkgListBeans :" + pkgListBeans.size());
                    // A new adapter and click listener are built for each successful response.
                    adapter = new ActivationRecordAdapter(ActivationRecordActivity.this, pkgListBeans);
                    adapter.setListener(new ActivationRecordAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(ActivationRecordBean.PkgListBean item, View view) {
                            // The loading indicator shown here is hidden in both callbacks of
                            // loadPlayDetail.
                            showLoading();
                            loadPlayDetail(item);
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivationRecordActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvActivationRecord.setLayoutManager(layoutManager);
                    rvActivationRecord.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // Adds a bottom gap under each row scaled to screen height at 40 px
                            // per 1080 px; multiplying before dividing keeps integer precision,
                            // e.g. a 720 px screen gives 720*40/1080 = 26.
                            outRect.set(0, 0, 0, ScreenMetrics.getScreenHeight() * 40 / 1080);
                        }
                    });
                    rvActivationRecord.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(TubeException error) {
                Logger7.elog("数据错误");
                // Both failure callbacks fall back to the same empty-state view as an empty list.
                tvNoActivationRecord.setVisibility(View.VISIBLE);
                rvActivationRecord.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                ToastLogger.show("数据获取失败");
                tvNoActivationRecord.setVisibility(View.VISIBLE);
                rvActivationRecord.setVisibility(View.GONE);
            }
        });
    }

    private void loadPlayDetail(final ActivationRecordBean.PkgListBean item) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        // The id is sent as a string, like the other parameters.
        params.put("user_game_time_id", String.valueOf(item.getUser_game_time_id()));
        params.put("channel_code", channelCode);
        params.put("sign", sign);
        Logger7.log("GameplayDetails --->", "user_Id :" + userId
                + "&channel_code :" + channelCode
                + "&sign :" + sign
                + "&user_game_time_id :" + item.getUser_game_time_id());
        HttpRequestHelper.getWithParams(this, "http://portal.example/api/v2/tv/cloud/game/game_play_detail.json", params, new HttpCallback3<PackageUseDetailBean>() {
            @Override
            public void onSuccess(PackageUseDetailBean resultBean) {
                hideLoading();
                // A null body counts as a failure and only shows a toast; the detail screen opens
                // only with a non-null result.
                if (resultBean == null) {
                    ToastLogger.show("数据获取失败");
                } else {
                    PackageUseActivity.launch(ActivationRecordActivity.this, item.getPkg_name(), resultBean);
                }
            }

            @Override
            public void onFailed(TubeException error) {
                hideLoading();
                Logger7.elog("获取会员包时长使用详情失败");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_record);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind because the response callbacks touch the bound views.
        loadActivationRecords();
    }
}
