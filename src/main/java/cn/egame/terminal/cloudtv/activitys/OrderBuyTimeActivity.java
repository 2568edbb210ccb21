/*
 * Lets a signed-in user buy a play-time package. onCreate reads the page source extras and
 * requests the member package list; its time packages fill a horizontal list whose taps open a
 * PayDialog with that package's fee data. Through EventBus the page recolors the order title on a
 * TimeItemChangeEvent and closes itself when a PayResultMessage reports result 100. The static
 * openOrderPage chooses between login, the monthly VIP page and this page.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.OrderBuyTimeAdapter;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.bean.PayResultMessage;
import cn.egame.terminal.cloudtv.event.TimeItemChangeEvent;
import cn.egame.terminal.cloudtv.pay.PayDialog;
import cn.egame.terminal.cloudtv.user.EgameloginActivity;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.HttpClient2;
import unnamed.DataCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger3;
import unnamed.DeviceUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;
import unnamed.AppContext;

/**
 * 购买时长-套餐详情页
 */
public class OrderBuyTimeActivity extends BaseActivity {
    private static final String TAG = OrderBuyTimeActivity.class.getSimpleName();

    @Bind(R.id.rv_vip_time_product)
    RecyclerView rvVipTimeProduct;
    @Bind(R.id.tv_ordering_open_vip)
    TextView tvOrderingOpenVip;

    @Bind(R.id.tv_bottom_desc)
    TextView tvBottomDesc;
    @Bind(R.id.tv_not_support_fee)
    TextView tvNotSupportFee;

    private MemberPackageListBean memberPackage;
    // 时长产品列表
    private List<MemberPackageListBean.TimePkgListBean> timePkgList;
    private OrderBuyTimeAdapter timeAdapter;

    /**
     * Page source values from the intent, passed on unchanged to every PayDialog together with
     * userId, which loadPackages caches.
     */
    private String pageFrom, pageDetail;
    private String userId; //用户id
    /**
     * Kept so onDestroy can dismiss it; each tap replaces it with a new dialog.
     */
    private PayDialog payDialog;

    /**
     * Routes an order request: without a user id it opens login with is_into_user_center false,
     * type 0 opens the monthly VIP page with the month list and price, type 1 opens this page, and
     * any other type does nothing.
     */
    public static void openOrderPage(Context context, int type, String pageFrom, String pageDetail, List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> pkgOrderMonthList, String gamePkgPrice) {
        String userId = DeviceUtil.getUserId(AppContext.get());
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, EgameloginActivity.class);
            intent.putExtra("is_into_user_center", false);
            context.startActivity(intent);
        } else {
            switch (type) {
                // 开通vip包月 -游戏包时长包
                case 0:
                    OrderOpenVipActivity.start(context, pageFrom, pageDetail, pkgOrderMonthList, gamePkgPrice);
                    break;
                // 购买时长包
                case 1:
                    startOrderBuyTime(context, pageFrom, pageDetail);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_buy_time);
        // Forces the window to fill the screen in both directions after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // Registered before the request so title-change and pay-result events are received once
        // the list exists.
        EventBus.getDefault().register(this);
        readIntentExtras();
        loadPackages();
    }

    private void readIntentExtras() {
        pageFrom = getIntent().getStringExtra("pageFrom");
        pageDetail = getIntent().getStringExtra("pageDetail");
    }

    private void loadPackages() {
        userId = DeviceUtil.getUserId(this);
        // When fees are not supported the page only shows the notice, hiding the order title and
        // bottom text, and sends no request, so the list stays empty.
        if (AppConfig.getInstance().isFeeNotSupported()) {
            tvNotSupportFee.setVisibility(View.VISIBLE);
            tvOrderingOpenVip.setVisibility(View.GONE);
            tvBottomDesc.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel_code", "YOUR_CHANNEL_CODE");
        params.put("client_id", "YOUR_CLIENT_ID");

        String url = "http://service.example/api/v2/tv/cloud/memberpackage/list.json";

        DataCallback callback = new DataCallback<MemberPackageListBean>() {
            @Override
            public void onSuccess(MemberPackageListBean result) {
                handleMemberPackage(result);
            }

            public void handleMemberPackage(MemberPackageListBean result) {
                memberPackage = result;
                // A null result closes the page after a toast, while a null time list only shows a
                // toast and leaves the page open with no list.
                if (memberPackage == null) {
                    ToastUtil2.show("获取数据错误");
                    finish();
                    return;
                }
                timePkgList = memberPackage.getTime_pkg_list();
                if (timePkgList == null) {
                    ToastUtil2.show("时长包数据为空，请联系管理");
                    return;
                }
                setupList();
            }

            @Override
            public void onFailed(TubeException e) {
                // The default error handling runs first, then the page closes since there is
                // nothing to show.
                super.onFailed(e);
                finish();
            }
        };
        HttpClient2.request(this, url, params, callback);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVipTimeProduct.setLayoutManager(layoutManager);

        timeAdapter = new OrderBuyTimeAdapter(this, timePkgList);
        rvVipTimeProduct.setAdapter(timeAdapter);

        rvVipTimeProduct.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Left gap scaled as height*40/1920; a height of 1080 gives 43200/1920, which
                // integer division truncates to 22.
                outRect.set(ScreenUtil.getHeight() * 40 / 1920, 0, 0, 0);
            }
        });

        // 设置套餐标题和改变高亮显示
        if (timePkgList != null && timePkgList.size() > 0) {
            MemberPackageListBean.TimePkgListBean timePkgListBean = timePkgList.get(0);
            if (timePkgListBean != null) {
                String chargeTitle = timePkgListBean.getCharge_title();
                setTitleHighlight(tvOrderingOpenVip, chargeTitle, 5);
            }
        }

        timeAdapter.setListener(new OrderBuyTimeAdapter.OrderBuyTimeItemClickListener() {
            @Override
            public void onItemClick(MemberPackageListBean.TimePkgListBean timePkgListBean, View view) {
                // userId, pageFrom and pageDetail are read from the fields at tap time.
                startPayment(timePkgListBean, userId, pageFrom, pageDetail);
            }
        });

    }

    /**
     * Shows only a toast when the fee code is empty. Otherwise a code containing "one" gives pay
     * type 6, else one containing "five" gives 7, else it stays empty; "one" is tested first, so a
     * code with both gives 6. The fee code is passed twice to PayDialog.
     */
    public void startPayment(MemberPackageListBean.TimePkgListBean timePkgListBean, String userId, String pageFrom, String pageDetail) {
        String feeCode = timePkgListBean.getFee_code();
        String chargTitle = timePkgListBean.getCharge_title();
        int discountPrice = timePkgListBean.getDiscount_Price();
        String payType = "";
        if (TextUtils.isEmpty(feeCode)) {
            ToastUtil2.show("参数异常，无法发起付费");
            return;
        }
        if (feeCode.contains("one")) {
            payType = "6";
        } else if (feeCode.contains("five")) {
            payType = "7";
        }
        payDialog = new PayDialog(this, payType, discountPrice, userId, feeCode, feeCode, chargTitle, pageFrom, pageDetail, false);
        payDialog.show();
    }

    /**
     * Puts pageFrom and pageDetail under the keys that readIntentExtras reads back.
     */
    public static void startOrderBuyTime(Context context, String pageFrom, String pageDetail) {
        Intent intent = new Intent(context, OrderBuyTimeActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("pageDetail", pageDetail);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TimeItemChangeEvent event) {
        if (event == null) {
            return;
        }
        String title = event.getTitle();
        setTitleHighlight(tvOrderingOpenVip, title, 5);
    }

    /**
     * With an empty title only the order-now string is shown. Otherwise the title is appended to
     * it and characters from index sub to the end take the parsed color; a 7-character prefix plus
     * a 3-character title gives length 10 and a span of 5 to 10, so sub must not exceed the
     * length.
     */
    private void setTitleHighlight(TextView tvOrderingOpenVip, String title, int sub) {
        if (TextUtils.isEmpty(title)) {
            tvOrderingOpenVip.setText(getString(R.string.str_order_buy_time_order_now));
            return;
        }
        SpannableString spannableString = new SpannableString(getString(R.string.str_order_buy_time_order_now) + title);
        String color = getString(R.string.color_white_list_order_game);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a valid
        // color.
        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        int texColor = spannableString.length();
        // SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end take the same color.
        spannableString.setSpan(foreColorSpan, sub, texColor, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvOrderingOpenVip.setText(spannableString);
    }

    // 支付结果的接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayResultMessage msg) {
        Logger3.log("onPayResultMessage result = " + msg.result + ",msg=" + msg.msg);
        // Only result 100 closes the page; every other result is just logged.
        if (msg.result == 100) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A showing PayDialog is dismissed so it does not outlive the activity.
        if (payDialog!=null&&payDialog.isShowing()){
            payDialog.dismiss();
        }
        super.onDestroy();
    }
}
