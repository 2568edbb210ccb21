/*
 * Routes navigation requests, identified by numeric type codes, to activities, fragments or a
 * browser page, and reports a tracking event for most of them. openFromIntent turns an incoming
 * intent into a ChannelBean and relaunches MainActivity with it. startActivityByBean picks one of
 * two routers. startActivityByType is the full router. startActivityWithSingle handles a smaller
 * set of types and forwards a "single" marker to each target. Fragment targets open only when
 * AppUtils.getActivity resolves the context to a MainActivity, and tracking goes through
 * EventTracker with the given DSFrom. Some branches call startActivityByType again to divert to
 * login or VIP.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.ExchangeCodeAcitivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.UserCenterActivity;
import cn.egame.terminal.cloudtv.activitys.VideoBenefitActivity;
import cn.egame.terminal.cloudtv.activitys.settings.MyScreenshotActivity;
import cn.egame.terminal.cloudtv.activitys.settings.TimesDetailsActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.fragment.ClassifyFragmentNew;
import cn.egame.terminal.cloudtv.fragment.SearchResultFragment;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRouter {

    /**
     * Type codes matched by the switch cases below and carried as ChannelBean types; a code with
     * no case only logs an unsupported-type message.
     */
    public static final int TYPE_GAME_DETAIL = 1;
    public static final int TYPE_EVENT = 34;
    public static final int TYPE_SPECIAL_EVENT = 35;
    public static final int TYPE_SPECIAL = 38;
    public static final int TYPE_LOGIN_GUIDE = 39;
    public static final int TYPE_SEARCH = 10001;
    public static final int TYPE_LOGIN = 42;
    public static final int TYPE_TIMES_DETAILS = 56;
    public static final int TYPE_EXCHANGE_CODE = 61;
    public static final int TYPE_MAIL = 62;
    public static final int TYPE_SETTINGS = 63;
    public static final int TYPE_HELP = 64;
    public static final int TYPE_SCREENSHOT = 65;
    public static final int TYPE_HAND_SHANK = 66;
    public static final int TYPE_VIP = 67;
    public static final int TYPE_CLOUD_DETAIL = 88801; //云游戏详情
    public static final int TYPE_CLOUD_DETAIL_AUTO_RUN = 88802; //支持自动运行的云游戏详情
    public static final int TYPE_CLOUD_GAME_FRAGMENT = 88803; //云游戏fragment
    /**
     * Has the same value as TYPE_VIP, so in these switches 67 always takes the TYPE_VIP branch,
     * and showFragment treats it as the VIP fragment.
     */
    public static final int TYPE_USER_CENTER = 67;
    public static final int TYPE_VIDEO_BENEFIT = 68;

    private static final String TAG = "o9";


    /**
     * Reads the parsed intent parameters, converts the record type to a router type code and
     * starts MainActivity carrying the result as a ChannelBean under the bundle key "channel". The
     * record type must be present as an Integer, because the cast unboxes it.
     */
    public static void openFromIntent(Context context, Intent intent) {
        Map<String, Object> params = AccountManager.getInstance().parseIntent(context, intent);
        String from_name = (String) params.get("from_name");
        int recordType = (int) params.get("recordType");
        String channelValue = (String) params.get("channelValue");
        String single = (String) params.get("single");
        Logger7.log(TAG, "single = " + single);
        String name = (String) params.get("name");
        String gameId = (String) params.get("gameId");

        // Maps intent record types to router codes: 1 to TYPE_GAME_DETAIL, 2 to
        // TYPE_SPECIAL_EVENT, 5 to TYPE_SPECIAL and 6 to TYPE_CLOUD_GAME_FRAGMENT; any other
        // record type gets the default 0 below, which no switch case matches.
        SparseIntArray typeMap = new SparseIntArray();
        typeMap.put(1, 1);
        typeMap.put(2, 35);
        typeMap.put(5, 38);
        typeMap.put(6, 88803);//云游戏详情

        // For game records without a channel value, the game id becomes the value and the redirect
        // name is forced to "2". Example: recordType 6, an empty channelValue and gameId "123"
        // give type 88803, value "123" and name "2".
        if (recordType == 1 || recordType == 6) {//云游戏详情(6)、游戏详情（1）
            if (TextUtils.isEmpty(channelValue)) {
                channelValue = gameId;
                name = "2";
            }
        }

        ChannelBean channelBean = new ChannelBean();
        channelBean.setType(typeMap.get(recordType, 0));
        channelBean.setValue(channelValue);
        channelBean.setContent_redirect_name(name);
        channelBean.setSingle(single);

        Intent vipIntent = new Intent(context, cn.egame.terminal.cloudtv.activitys.MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", channelBean);
        vipIntent.putExtra("bundle", bundle);
        vipIntent.putExtra("from", from_name);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
        // also clears activities above an existing MainActivity in that task.
        if (!(context instanceof Activity)) {
            vipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(vipIntent);
    }

    /**
     * Performs the navigation for one type code. Depending on the type, value is a game id, URL,
     * JSON string or module id, and intoType is passed on to most tracking reports.
     */
    public static void startActivityByType(final Context context, int type, String value, String intoType, @Nullable DSFrom dsFrom) {

        Logger7.log(TAG, "type:" + type + " value:" + value + " from = " + dsFrom.getType() + " fromId = " + dsFrom.getId());

        switch (type) {
            case TYPE_GAME_DETAIL:
                // Fragment targets need a MainActivity host; with any other host nothing opens,
                // but the g_detail event below is still reported.
                Activity activity = AppUtils.getActivity(context);
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id", value);
                    bundle.putInt("from", dsFrom.getType());
                    ((MainActivity) activity).openFragment(GameFragment.class, bundle);
                }
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("2", value);
                break;

            case TYPE_SEARCH:
                try {
                    // value must be a JSON object. Example:
                    // {"search_game_type":1,"type":3,"channel_id":7} opens ClassifyFragmentNew
                    // with channel_id 7 and channel_type 3 and reports "7"; any other
                    // search_game_type opens SearchResultFragment, and missing keys fall back to 0
                    // or -1.
                    JSONObject object = new JSONObject(value);
                    int searchGameType = object.optInt("search_game_type", 0);
                    int classifyType = object.optInt("type", -1);
                    int channelId = object.optInt("channel_id", -1);
                    Logger7.log(TAG, "searchGameType = " + searchGameType + " type = " + classifyType + " channelId = " + channelId);
                    // Reuses the local declared in the first case, because all cases share the
                    // switch block's scope; each case must assign it before use.
                    activity = AppUtils.getActivity(context);
                    if (activity instanceof MainActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("channel_id", channelId);
                        bundle.putInt("channel_type", classifyType);
                        if (searchGameType == 1) {
                            ((MainActivity) activity).openFragment(ClassifyFragmentNew.class, bundle);
                        } else {
                            ((MainActivity) activity).openFragment(SearchResultFragment.class, bundle);
                        }
                    }

                    // A missing channel id (-1) is reported as an empty string.
                    String searchEvtvVal = channelId != -1 ? String.valueOf(channelId) : "";
                    EventTracker.create(context, "g_search").setFrom(dsFrom).report(intoType, searchEvtvVal);

                } catch (JSONException e) {
                    // Malformed JSON ends the case here, with no navigation and no event.
                    e.printStackTrace();
                }
                break;
            case TYPE_EVENT:
            case TYPE_SPECIAL_EVENT://editTrackerIntoType直播编排文字图片专题
                EgameBrowserActivity.launchWithUrl(context, value);
                EventTracker.create(context, "g_event").setFrom(dsFrom).report(intoType, value);
                break;
            // Opens the special fragment without reporting any event.
            case TYPE_SPECIAL://editTrackerIntoType直播编排专题活动
                activity = AppUtils.getActivity(context);
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("special_id", value);
                    bundle.putString("event_from_id", dsFrom.getId());
                    bundle.putInt("event_from", dsFrom.getType());
                    ((MainActivity) activity).openFragment(SpecialFragment.class, bundle);
                }
                break;
            case TYPE_LOGIN_GUIDE:
                // Logged-in users get the transfer notice built from value, with show called
                // before commit. Others see the login guide only when the context is a
                // BaseActivity; otherwise nothing happens.
                if (LoginChecker.isLoggedIn()) {
                    activity = AppUtils.getActivity(context);
                    GamesTransferNotice.helper.show(activity, value, dsFrom);
                    GamesTransferNotice.helper.commit();
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoginGuide(dsFrom);
                    EventTracker.create(context, "login_guide").setFrom(dsFrom).report(intoType);
                }
                break;
            case TYPE_LOGIN:
                // guideType records the AccountManager login state ("1" logged out, "2" logged
                // in), while the branch below decides with LoginChecker; the two checks are
                // separate calls.
                String guideType = "2";
                if (!AccountManager.getInstance().isLogin()) {
                    guideType = "1";
                }
                if (LoginChecker.isLoggedIn()) {
                    // Logged-in users are redirected to the VIP case with a fresh DSFrom and an
                    // empty intoType, which opens UserCenterActivity; that case does not recurse,
                    // so the chain ends there.
                    startActivityByType(context, TYPE_VIP, value, "", new DSFrom());
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoginGuide(dsFrom);
                    EventTracker.create(context, "login_guide").setFrom(dsFrom).report(guideType);
                }
                break;
            case TYPE_SCREENSHOT:
                if (LoginChecker.isLoggedIn()) {
                    context.startActivity(new Intent(context, MyScreenshotActivity.class));
                    EventTracker.create(context, "g_screenshot").setFrom(dsFrom).report(intoType, value);
                } else {
                    // Logged-out users go through the TYPE_LOGIN case with a DSFrom of 15. The
                    // null value and intoType pass harmlessly there, because that case only
                    // forwards value to TYPE_VIP, which ignores it.
                    startActivityByType(context, TYPE_LOGIN, null, null, new DSFrom(15));
                }
                break;
            case TYPE_SETTINGS:
                Intent settingIntent = new Intent(context, cn.egame.terminal.cloudtv.activitys.settings.AdvancedSettingActivity.class);
                settingIntent.putExtra("bgurl", SkinManager.getInstance().getBackgroundFile());
                context.startActivity(settingIntent);
                EventTracker.create(context, "g_settings").setFrom(dsFrom).report(intoType, value);
                break;
            case TYPE_HELP:
                Intent helpIntent = new Intent(context, cn.egame.terminal.cloudtv.activitys.settings.ProblemFeedbackActivity.class);
                // The game id is attached only when the source has a non-empty id and source type
                // 6.
                if (!TextUtils.isEmpty(dsFrom.getId()) && dsFrom.getType() == 6) {
                    helpIntent.putExtra("mGameId", dsFrom.getId());
                }
                context.startActivity(helpIntent);
                EventTracker.create(context, "g_help").setFrom(dsFrom).report(intoType, value);
                break;
            case TYPE_HAND_SHANK:
                context.startActivity(new Intent(context, cn.egame.terminal.cloudtv.activitys.settings.HandShankCheckActivity.class));
                EventTracker.create(context, "g_hand_shank").setFrom(dsFrom).report(intoType, value);
                break;
            case TYPE_MAIL:
                context.startActivity(new Intent(context, cn.egame.terminal.cloudtv.activitys.settings.MailActivity.class));
                EventTracker.create(context, "g_in_mail").setFrom(dsFrom).report(intoType, value);
                break;
            case TYPE_EXCHANGE_CODE:
                // Opens the exchange-code screen without a tracking event.
                context.startActivity(new Intent(context, ExchangeCodeAcitivity.class));
                break;
            case TYPE_VIP:
                // Reports with an empty into type whatever intoType was passed, then opens
                // UserCenterActivity.
                EventTracker.create(context, "c_vip").setFrom(dsFrom).report("");
                context.startActivity(new Intent(context, UserCenterActivity.class));
                break;
            case TYPE_TIMES_DETAILS:
                Intent timesDetailIntent = new Intent(context, TimesDetailsActivity.class);
                timesDetailIntent.putExtra("bgurl", SkinManager.getInstance().getBackgroundFile());
                context.startActivity(timesDetailIntent);
                EventTracker.create(context, "g_times_details").setFrom(dsFrom).report(intoType, value);
                break;

            case TYPE_VIDEO_BENEFIT:
                Intent videoBenefitIntent = new Intent(context, VideoBenefitActivity.class);
                videoBenefitIntent.putExtra("module_id", value);
                context.startActivity(videoBenefitIntent);
                EventTracker.create(context, "ad_video").setFrom(dsFrom).report(intoType, value);
                break;


            // The two cloud detail cases differ only in autoRun (0 here, 1 below) and in the
            // reported value ("2" here, "1" below).
            case TYPE_CLOUD_DETAIL:
                Intent cloudDetailIntent = new Intent(context, CloudGameDetailsActivity.class);
                cloudDetailIntent.putExtra("key_game_id", value);
                cloudDetailIntent.putExtra("key_from", dsFrom.getType());
                cloudDetailIntent.putExtra("autoRun", 0);
                context.startActivity(cloudDetailIntent);
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("2", value);
                break;

            case TYPE_CLOUD_DETAIL_AUTO_RUN:
                Intent cloudDetailIntent2 = new Intent(context, CloudGameDetailsActivity.class);
                cloudDetailIntent2.putExtra("key_game_id", value);
                cloudDetailIntent2.putExtra("key_from", dsFrom.getType());
                cloudDetailIntent2.putExtra("autoRun", 1);
                context.startActivity(cloudDetailIntent2);
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("1", value);
                break;

            case TYPE_CLOUD_GAME_FRAGMENT:
                //到首页的云游戏界面
                Activity mainActivity = AppUtils.getActivity(context);
                // Works like TYPE_GAME_DETAIL but also passes autoRun 1; the event is reported
                // even when the host is not a MainActivity.
                if (mainActivity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id", value);
                    bundle.putInt("from", dsFrom.getType());
                    bundle.putInt("autoRun", 1);
                    ((MainActivity) mainActivity).openFragment(GameFragment.class, bundle);
                }
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("1", value);
                break;

            // Type 0, produced for an unmapped record type, ends up here.
            default:
                Logger7.log(TAG, "不支持的跳转类型");
                break;
        }
    }


    /**
     * A bean whose single is "1" selects the reduced router that also forwards single; any other
     * value, including null, uses the full router. The bean's redirect name serves as intoType in
     * both.
     */
    public static void startActivityByBean(Context context, ChannelBean bean, DSFrom dsFrom) {

        Logger7.log(TAG, "bean.getSingle() =  " + bean.getSingle());

        if ("1".equals(bean.getSingle())) {//单一跳转
            startActivityWithSingle(context, bean.getType(), bean.getValue(), bean.getContent_redirect_name(), bean.getSingle(), dsFrom);
        } else {
            startActivityByType(context, bean.getType(), bean.getValue(), bean.getContent_redirect_name(), dsFrom);
        }

    }

    //用于处理单一跳转的 过渡
    public static void startActivityWithSingle(final Context context, int type, String value, String intoType, String single, @Nullable DSFrom dsFrom) {

        // Handles only game detail, the two event types, special and the three cloud types,
        // mirroring the full router but adding single to each intent, bundle or browser launch.
        // Every other type, such as TYPE_SETTINGS, only logs.
        Logger7.log(TAG, "startActivityNew type:" + type + " value:" + value + " from = " + dsFrom.getType() + " fromId = " + dsFrom.getId() + " single = " + single);

        // Declared once before the switch so the cases can share it.
        Activity activity;
        switch (type) {
            case TYPE_GAME_DETAIL:
                activity = AppUtils.getActivity(context);
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id", value);
                    bundle.putInt("from", dsFrom.getType());
                    bundle.putString("single", single);
                    ((MainActivity) activity).openFragment(GameFragment.class, bundle);
                }
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("2", value);
                break;


            case TYPE_EVENT://editTrackerIntoType直播编排外部活动
            case TYPE_SPECIAL_EVENT://editTrackerIntoType直播编排文字图片专题
                EgameBrowserActivity.launchWithUrlAndSingle(context, value, single);
                EventTracker.create(context, "g_event").setFrom(dsFrom).report(intoType, value);
                break;
            // As in the full router, no event is reported for specials.
            case TYPE_SPECIAL://editTrackerIntoType直播编排专题活动
                activity = AppUtils.getActivity(context);
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("special_id", value);
                    bundle.putString("event_from_id", dsFrom.getId());
                    bundle.putInt("event_from", dsFrom.getType());
                    bundle.putString("single", single);
                    ((MainActivity) activity).openFragment(SpecialFragment.class, bundle);
                }
                break;

            case TYPE_CLOUD_DETAIL:
                Intent cloudDetailIntent = new Intent(context, CloudGameDetailsActivity.class);
                cloudDetailIntent.putExtra("key_game_id", value);
                cloudDetailIntent.putExtra("key_from", dsFrom.getType());
                cloudDetailIntent.putExtra("autoRun", 0);
                cloudDetailIntent.putExtra("single", single);
                context.startActivity(cloudDetailIntent);
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("2", value);
                break;

            case TYPE_CLOUD_DETAIL_AUTO_RUN:
                Intent cloudDetailIntent2 = new Intent(context, CloudGameDetailsActivity.class);
                cloudDetailIntent2.putExtra("key_game_id", value);
                cloudDetailIntent2.putExtra("key_from", dsFrom.getType());
                cloudDetailIntent2.putExtra("autoRun", 1);
                cloudDetailIntent2.putExtra("single", single);
                context.startActivity(cloudDetailIntent2);
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("1", value);
                break;

            case TYPE_CLOUD_GAME_FRAGMENT:
                //到首页的云游戏界面
                Activity mainActivity = AppUtils.getActivity(context);
                if (mainActivity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id", value);
                    bundle.putInt("from", dsFrom.getType());
                    bundle.putInt("autoRun", 1);
                    bundle.putString("single", single);
                    ((MainActivity) mainActivity).openFragment(GameFragment.class, bundle);
                }
                EventTracker.create(context, "g_detail").setFrom(dsFrom).report("1", value);
                break;

            default:
                Logger7.log(TAG, "startActivityNew 不支持的跳转类型");
                break;
        }
    }


    /**
     * Only TYPE_VIP opens a fragment (VipFragment); other types do nothing on a BaseActivity. A
     * context that is not a BaseActivity throws RuntimeException whatever the type.
     */
    public static void showFragment(Context context, Bundle bundle, int type) {
        if (context instanceof BaseActivity) {
            if (type == TYPE_VIP) {
                ((BaseActivity) context)
                        .openFragment(VipFragment.class, bundle);
            }
        } else {
            throw new RuntimeException("您的activity没有继承baseActivity不可以调用此方法");
        }
    }
}
