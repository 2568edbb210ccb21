/*
 * Runs the member-ordering screen, switching which views are visible according to integer states
 * passed to updateState. onCreate inflates and binds the layout, registers on the default EventBus
 * and hands the launching Intent to an OrderOpenVipPresenter. updateState moves to the UI thread
 * and shows, by state, the product list, the member card, the purchase view, a not-supported
 * notice, the remaining game time, a cancel button or a handling link. Product clicks go back to
 * the presenter. EventBus events update the selected-product title, refresh the remaining time
 * and, on payment result 100, open a follow-up page and close the screen.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.OrderOpenVipAdapter;
import cn.egame.terminal.cloudtv.base.MVPBaseActivity;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.bean.PayResultMessage;
import cn.egame.terminal.cloudtv.event.ItemChangeEvent;
import cn.egame.terminal.cloudtv.event.RefreshTimeEvent;
import cn.egame.terminal.cloudtv.view.CircleImageView;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.BasePresenter;
import unnamed.BaseView;
import unnamed.BaseView2;
import unnamed.DateFormatUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.Logger3;
import unnamed.OrderOpenVipPresenter;
import unnamed.PayJumpPage;
import unnamed.ScreenUtil;
import unnamed.UserUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员订购页
 */
public class OrderOpenVipActivity extends MVPBaseActivity {
    private static final String TAG = "OrderOpenVipActivity";
    @Bind(R.id.rv_vip_product)
    RecyclerView rvVipProduct;
    @Bind(R.id.tv_ordering_open_vip)
    TextView tvOrderingOpenVip;
    @Bind(R.id.tv_bottom_desc)
    TextView tvBottomDesc;
    @Bind(R.id.tv_order_account)
    TextView tvOrderAccount;
    @Bind(R.id.tv_order_expire)
    TextView tvOrderExpire;
    @Bind(R.id.bt_buy_time)
    Button btBuyTime;
    @Bind(R.id.bt_cancel_package)
    Button btCancelPackage;
    @Bind(R.id.iv_card_bg)
    ImageView ivCard;
    @Bind(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @Bind(R.id.tv_not_support_fee)
    TextView tvNotSupportFee;
    @Bind(R.id.tv_remain_time)
    TextView tvRemainTime;
    @Bind(R.id.rl_order_bottom_layout)
    RelativeLayout rlOrderBottomLayout;
    @Bind(R.id.tv_order_nickname)
    TextView tvNickName;
    @Bind(R.id.tv_package)
    TextView tvPackage;
    @Bind(R.id.tv_handle)
    TextView tvHandle;
    /**
     * A new adapter replaces this one on each call to showVipProducts.
     */
    private OrderOpenVipAdapter adapter;

    /**
     * Builds a fresh OrderOpenVipPresenter on every call. The casts of presenter to
     * OrderOpenVipPresenter in this class rely on it being that type.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public BaseView2 createView() {
        return this;
    }

    /**
     * All results reaching this callback are ignored.
     */
    @Override
    public void onResult(int code, Object data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_open_vip);
        // Makes the window fill the screen in both directions, whatever size the theme would give
        // it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This must follow setContentView, or the required views cannot be found.
        ButterKnife.bind(this);
        // This call is paired with EventBus.getDefault().unregister(this) in onDestroy. The onMessage handlers below
        // depend on it.
        EventBus.getDefault().register(this);
        ((OrderOpenVipPresenter) presenter).parseIntent(getIntent());

        // Only vip types 1 and 2 set the package label. Any other value leaves tvPackage with the
        // text from the layout.
        switch (AppConfig.getInstance().getVipType()) {
            case 1:
                tvPackage.setText("会员包：优享包");
                break;
            case 2:
                tvPackage.setText("会员包：至尊包");
                break;
        }
        tvNickName.setText("昵称：" + UserUtil.getNickName(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateState(final int state, final Object object) {
        // Posting to the UI thread lets updateState be called from any thread. state and object
        // are final so the Runnable can capture them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is hidden for every state, including states no case
                // handles.
                hideLoading();
                // 按presenter回传的状态刷新界面
                switch (state) {
                    // The list is made visible before the null check, so a null payload leaves it
                    // shown without a new adapter.
                    case 5:
                        rvVipProduct.setVisibility(View.VISIBLE);
                        if (object == null) {
                            return;
                        }
                        // Only the raw List type is checked at run time. Elements of another type
                        // fail later, when they are read as PkgOrderMonthBean.
                        showVipProducts((List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean>) object);
                        break;
                    case 0:
                        showMemberInfo();
                        break;
                    case 3:
                        showPurchaseView();
                        break;
                    // hideAllContent does not touch tvNotSupportFee or tvHandle, so this notice
                    // stays visible until some code hides it explicitly.
                    case 6:
                        hideAllContent();
                        tvNotSupportFee.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        Logger3.error(TAG, "web端发起计费");
                        hideAllContent();
                        break;
                    // A null payload returns after the buttons are switched, which leaves
                    // tvRemainTime with whatever text it already had.
                    case 2:
                        btBuyTime.setVisibility(View.VISIBLE);
                        btBuyTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((OrderOpenVipPresenter) presenter).buyTime();
                            }
                        });
                        btCancelPackage.setVisibility(View.GONE);
                        tvRemainTime.setVisibility(View.VISIBLE);
                        if (object == null) {
                            return;
                        }
                        String remainTime = (String) object;

                        SpannableString spannableString = new SpannableString("您的剩余游戏时长为：" + remainTime);
                        // Index 10 is the length of the ten-character prefix, so only the time is
                        // colored. For a remainTime of "01:30:00" the string is 18 long and the
                        // span covers 10 to 18. Changing the prefix requires changing this offset.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F2E51E")),
                                10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvRemainTime.setText(spannableString);
                        break;
                    case 1:
                        btBuyTime.setVisibility(View.GONE);
                        tvRemainTime.setVisibility(View.GONE);
                        btCancelPackage.setVisibility(View.VISIBLE);
                        // The cancel button is shown with a click listener that does nothing.
                        btCancelPackage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        break;
                    case 8:
                        // The link is shown only when a URL arrives. The URL is captured in a
                        // final local for the click listener.
                        if (object == null) {
                            return;
                        }
                        final String url = (String) object;
                        tvHandle.setVisibility(View.VISIBLE);
                        tvHandle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EgameBrowserActivity.start(OrderOpenVipActivity.this, url);
                            }
                        });
                        break;
                }
            }
        });
    }

    public OrderOpenVipPresenter createPresenter() {
        return new OrderOpenVipPresenter();
    }

    /**
     * Each call installs a new horizontal layout manager and adapter, and adds one more item
     * decoration to the list.
     */
    private void showVipProducts(List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> list) {
        //横向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVipProduct.setLayoutManager(layoutManager);

        adapter = new OrderOpenVipAdapter(this, list);
        rvVipProduct.setAdapter(adapter);
        rvVipProduct.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Scales a 40-pixel gap from a 1920-wide design to the real screen. For a
                // 1280-wide screen, 40*1280/1920 = 26 after integer division. Multiplying first
                // keeps the result from truncating to 0.
                outRect.set(ScreenUtil.getScreenWidth() * 40 / 1920, 0, 0, 0);
            }
        });
        adapter.setListener(new OrderOpenVipAdapter.OrderOpenVipItemClickListener() {
            @Override
            public void onItemClick(MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean data, View view) {
                ((OrderOpenVipPresenter) presenter).onProductClick(data);
            }
        });
        // With a single product, focus moves straight to the list so that item can be chosen
        // without navigating to it.
        if (list.size() == 1) {
            rvVipProduct.requestFocus();
        }
    }

    /**
     * This is the member view: purchase widgets are hidden, and the account, expiry, nickname,
     * package and card views are shown.
     */
    private void showMemberInfo() {

        rlOrderBottomLayout.setVisibility(View.GONE);
        rvVipProduct.setVisibility(View.GONE);
        tvBottomDesc.setVisibility(View.GONE);
        tvOrderingOpenVip.setVisibility(View.GONE);


        tvOrderAccount.setText("用户ID：" + DeviceUtil.getUserId(this));
        tvOrderAccount.setVisibility(View.VISIBLE);
        tvOrderExpire.setVisibility(View.VISIBLE);

        tvNickName.setVisibility(View.VISIBLE);
        tvPackage.setVisibility(View.VISIBLE);

        // The expiry is looked up by the current account id.
        String accountId = AppConfig.getInstance().getAccountId();
        String expireTime = AppConfig.getInstance().getExpireTime(accountId);
        // An empty or null expiry leaves tvOrderExpire with its earlier text. A non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(expireTime)) {
            String time = DateFormatUtil.format(Long.parseLong(expireTime), "yyyy-MM-dd");
            tvOrderExpire.setText("有效期：" + time);
        }
        ivCard.setVisibility(View.VISIBLE);
        ivUserIcon.setVisibility(View.VISIBLE);

    }

    /**
     * This is the opposite of showMemberInfo for the same widgets. tvNotSupportFee and tvHandle
     * keep their current visibility.
     */
    private void showPurchaseView() {
        rlOrderBottomLayout.setVisibility(View.VISIBLE);
        rvVipProduct.setVisibility(View.VISIBLE);
        tvBottomDesc.setVisibility(View.VISIBLE);
        tvOrderingOpenVip.setVisibility(View.VISIBLE);
        tvOrderAccount.setVisibility(View.GONE);
        tvOrderExpire.setVisibility(View.GONE);
        tvNickName.setVisibility(View.GONE);
        tvPackage.setVisibility(View.GONE);
        btBuyTime.setVisibility(View.GONE);
        btCancelPackage.setVisibility(View.GONE);
        ivCard.setVisibility(View.GONE);
        ivUserIcon.setVisibility(View.GONE);
        tvRemainTime.setVisibility(View.GONE);
    }

    /**
     * Hides the same thirteen views that showPurchaseView switches, leaving tvNotSupportFee and
     * tvHandle unchanged.
     */
    private void hideAllContent() {
        rlOrderBottomLayout.setVisibility(View.GONE);
        rvVipProduct.setVisibility(View.GONE);
        tvBottomDesc.setVisibility(View.GONE);
        tvOrderingOpenVip.setVisibility(View.GONE);
        tvOrderAccount.setVisibility(View.GONE);
        tvOrderExpire.setVisibility(View.GONE);
        tvNickName.setVisibility(View.GONE);
        tvPackage.setVisibility(View.GONE);
        btBuyTime.setVisibility(View.GONE);
        btCancelPackage.setVisibility(View.GONE);
        ivCard.setVisibility(View.GONE);
        ivUserIcon.setVisibility(View.GONE);
        tvRemainTime.setVisibility(View.GONE);
    }

    /**
     * mobilePayPageUrl travels under the key feeCode. The cast means the list must be an
     * ArrayList, since any other List implementation throws ClassCastException.
     */
    public static void start(Context context, String pageFrom, String pageDetail, List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> pkgOrderMonthBeans, String mobilePayPageUrl) {
        Intent intent = new Intent(context, OrderOpenVipActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("pageDetail", pageDetail);
        intent.putExtra("feeCode", mobilePayPageUrl);
        intent.putParcelableArrayListExtra("list", (ArrayList<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean>) pkgOrderMonthBeans);
        context.startActivity(intent);
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * 处理商品切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ItemChangeEvent event) {
        if (event == null) {
            return;
        }
        String title = event.getTitle();

        if (TextUtils.isEmpty(title)) {
            tvOrderingOpenVip.setText(getString(R.string.order_open_vip));
            return;
        }
        SpannableString spannableString = new SpannableString(getString(R.string.order_open_vip) + title);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.string.blue_lite))),
                5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvOrderingOpenVip.setText(spannableString);
    }

    /**
     * 处理刷新剩余游戏时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshTimeEvent event) {
        if (event == null) {
            return;
        }
        long gameTime = DeviceInfo.getGameTime();
        String date = DateFormatUtil.format(gameTime);
        SpannableString spannableString = new SpannableString("您的剩余游戏时长为：" + date);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F2E51E")),
                10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRemainTime.setText(spannableString);
    }

    /**
     * 处理支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayResultMessage payResultMessage) {
        // payResultMessage is read without a null check. Only result 100 is acted on, and every
        // other value is just logged.
        Logger3.info(TAG, "onPayResultMessage result = " + payResultMessage.result + ",msg=" + payResultMessage.msg);
        //仅处理支付成功
        switch (payResultMessage.result) {

            case 100://支付成功
                // Payment success is recorded as pay state 104 before any page is opened.
                DeviceInfo.setPayState(104);
                if (PayJumpPage.getInstance().hasPageUrl()) {
                    String payPageUrl = PayJumpPage.getInstance().getPageUrl();
                    Logger3.info(TAG, "pageUrl =" + payPageUrl);
                    // The user id is appended as a useId query parameter to whatever URL
                    // PayJumpPage holds.
                    payPageUrl += "?useId=" + DeviceUtil.getUserId(this);
                    Logger3.info(TAG, "实际传入的pageUrl =" + payPageUrl);
                    EgameBrowserActivity.start(this, payPageUrl);
                }
                // The screen closes after a successful payment whether or not a follow-up page was
                // opened.
                finish();
                break;
        }
    }

    /**
     * The presenter is released and the EventBus registration from onCreate is removed before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        ((OrderOpenVipPresenter) presenter).release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
