package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import cn.egame.terminal.cloudtv.activitys.OrderBuyTimeActivity;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;

/**
 * The VIP order page's logic. A member sees the member card and the time left (state 0, then
 * 2); anyone else the products of the intent (state 3, then 5), or "not sold here" (6) when
 * there are none. A chosen product goes to the channel's payment with the bundle the pay screens
 * read.
 */
public class OrderOpenVipPresenter extends BasePresenter<BaseView2> {

    public static final int STATE_MEMBER = 0;
    public static final int STATE_REMAIN_TIME = 2;
    public static final int STATE_PURCHASE = 3;
    public static final int STATE_PRODUCTS = 5;
    public static final int STATE_NOT_SUPPORTED = 6;

    private String pageFrom;
    private String pageDetail;
    private String feeCode;
    private List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> products;

    public void parseIntent(Intent intent) {
        if (intent != null) {
            pageFrom = intent.getStringExtra("pageFrom");
            pageDetail = intent.getStringExtra("pageDetail");
            feeCode = intent.getStringExtra("feeCode");
            products = intent.getParcelableArrayListExtra("list");
        }
        if (AppConfig.getInstance().isVip()) {
            update(STATE_MEMBER, null);
            update(STATE_REMAIN_TIME, DateFormatUtil.formatDuration(DeviceInfo.getGameTime()));
        } else if (products == null || products.isEmpty()) {
            update(STATE_NOT_SUPPORTED, null);
        } else {
            update(STATE_PURCHASE, null);
            update(STATE_PRODUCTS, products);
        }
    }

    /** Opens the page that sells play time. */
    public void buyTime() {
        Activity activity = getActivity();
        if (activity != null) {
            OrderBuyTimeActivity.startOrderBuyTime(activity, pageFrom, pageDetail);
        }
    }

    /** A user who is not logged in goes to login first; otherwise the product is paid for. */
    public void onProductClick(MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean product) {
        Activity activity = getActivity();
        if (activity == null || product == null) {
            return;
        }
        if (!LoginChecker.isLoggedIn()) {
            ChannelRouter.startActivityByType(activity, ChannelRouter.TYPE_LOGIN, null, null, new DSFrom(9));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", TokenStore.getUserId(activity));
        bundle.putString("payType", String.valueOf(product.getPay_type()));
        bundle.putInt("price", product.getDiscount_price());
        bundle.putString("feeCode", feeCode);
        bundle.putString("packageName", product.getCharge_title());
        bundle.putString("pageFrom", pageFrom);
        bundle.putString("pageDetail", pageDetail);
        bundle.putInt("month", product.getMonth());
        bundle.putInt("activityId", product.getActivity_id());
        AccountManager.getChannelBridge().startPay(activity, bundle, false);
    }

    public void release() {
        if (viewRef != null) {
            detachView();
        }
    }

    private void update(int state, Object data) {
        if (getView() != null) {
            getView().updateState(state, data);
        }
    }
}
