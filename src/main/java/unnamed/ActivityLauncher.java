/*
 * Opens the app's screens by class name: channel-type targets, the pay page for a package, the
 * member-package list, the user centre and the main page. Most public methods are alternate names
 * that forward unchanged to one of three launchers: launch by type, launch for a package, or start
 * by ChannelBean. Every launch ends in the private startActivity, which adds the new-task flag
 * when the context is not an activity. A null DSFrom is replaced by an empty one before routing,
 * while the pay page simply leaves out the source extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;

/**
 * 打开页面：按频道类型路由（ChannelRouter），打开计费页（会员包 / 时长包）、个人中心、首页，或按类打开页面。
 */
public class ActivityLauncher {
    /**
     * Targets are named as strings and resolved in the caller's package by setClassName, so a
     * wrong name only shows up as an ActivityNotFoundException at launch time.
     */
    private static final String PAY_ACTIVITY = "cn.egame.terminal.cloudtv.pay.TvPayActivity";
    private static final String USER_CENTER_ACTIVITY = "cn.egame.terminal.cloudtv.activitys.UserCenterActivity";
    private static final String MAIN_ACTIVITY = "cn.egame.terminal.cloudtv.activitys.MainActivity";
    private static final String VIP_PACKAGE_ACTIVITY = "cn.egame.terminal.cloudtv.activitys.VipPackageActivity";
    private static final String CONSUME_DETAILS_ACTIVITY = "cn.egame.terminal.cloudtv.activitys.ConsumeDetailsAcitivity";
    private static final String EXCHANGE_PX_ACTIVITY = "cn.egame.terminal.cloudtv.activitys.ExchangePxActivity";

    // ---- 按频道类型路由 ----

    /**
     * 按频道类型打开页面（如 1 游戏详情、42 账号管理），来源随行上报。个人中心的 57 消费记录、62 画质调整
     * 在这里打开；其余类型交给 ChannelRouter（它的旧表没有 57，62 是站内信）。
     */
    public static void launch(Context context, int type, String value, String intoType, DSFrom from) {
        // Example: type 57 opens the consume-details page and 62 the exchange page, both ignoring
        // value, intoType and from, while type 1 goes on to ChannelRouter.
        if (type == 57 || type == 62) {
            startActivity(context, new Intent().setClassName(context, type == 57 ? CONSUME_DETAILS_ACTIVITY : EXCHANGE_PX_ACTIVITY));
            return;
        }
        // ChannelRouter always gets a non-null DSFrom, because a null from becomes a new empty
        // DSFrom.
        ChannelRouter.startActivityByType(context, type, value, intoType, from != null ? from : new DSFrom());
    }

    /**
     * start, launchLogin, openLogin and startLogin all forward unchanged to launch by type.
     */
    public static void start(Context context, int type, String value, String intoType, DSFrom from) {
        launch(context, type, value, intoType, from);
    }

    public static void launchLogin(Context context, int type, String value, String intoType, DSFrom from) {
        launch(context, type, value, intoType, from);
    }

    public static void openLogin(Context context, int type, String value, String intoType, DSFrom from) {
        launch(context, type, value, intoType, from);
    }

    public static void startLogin(Context context, int type, String value, String intoType, DSFrom from) {
        launch(context, type, value, intoType, from);
    }

    /**
     * Routes a ChannelBean with the same empty-DSFrom default as launch by type.
     */
    public static void start(Context context, ChannelBean bean, DSFrom from) {
        ChannelRouter.startActivityByBean(context, bean, from != null ? from : new DSFrom());
    }

    public static void launchChannel(Context context, ChannelBean bean, DSFrom from) {
        start(context, bean, from);
    }

    // ---- 计费页 ----

    /**
     * 打开计费页购买套餐：packageId 套餐 id，feeCode 计费代码，packageCode 套餐代码，productName 套餐名。
     */
    public static void launch(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        Intent intent = new Intent().setClassName(context, PAY_ACTIVITY);
        // A null or empty productName falls back to packageCode, so (null, "pkgA") shows pkgA as
        // the product name.
        intent.putExtra("productName", productName == null || productName.isEmpty() ? packageCode : productName);
        intent.putExtra("packageName", packageCode);
        intent.putExtra("packageId", packageId);
        intent.putExtra("feeCode", feeCode);
        // Source extras are set only when from is present, so otherwise the pay page finds no
        // pageDetail, eventFrom or eventFromId.
        if (from != null) {
            intent.putExtra("pageDetail", from.getSource());
            intent.putExtra("eventFrom", from.getType());
            intent.putExtra("eventFromId", from.getId());
        }
        startActivity(context, intent);
    }

    /**
     * This method and the six after it forward unchanged to the pay-page launch.
     */
    public static void launchMember(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void launchProduct(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void openVip(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void startOrder(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void startPurchase(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void startVipOrder(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    public static void startVipPurchase(Context context, String packageId, String feeCode, String packageCode, String productName, DSFrom from) {
        launch(context, packageId, feeCode, packageCode, productName, from);
    }

    /** 定制渠道的会员页：会员包列表。 */
    public static void startCustomMemberPage(Context context) {
        startActivity(context, new Intent().setClassName(context, VIP_PACKAGE_ACTIVITY));
    }

    // ---- 其他页面 ----

    public static void launchUserCenter(Context context) {
        startActivity(context, new Intent().setClassName(context, USER_CENTER_ACTIVITY));
    }

    public static void openUserCenter(Context context) {
        launchUserCenter(context);
    }

    public static void startMainActivity(Context context) {
        startActivity(context, new Intent().setClassName(context, MAIN_ACTIVITY));
    }

    /**
     * Opens any activity class directly, copying extras only when a bundle is given.
     */
    public static void start(Context context, Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(context, intent);
    }

    /** 非 Activity 上下文启动时加 NEW_TASK。 */
    private static void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
