/*
 * Shows a pop-up that either asks the user to log in or lets them claim free game time, depending
 * on the pop type and bean passed through start. onCreate reads both extras, then fills the shared
 * background image, button and description for the chosen type. Claiming time sends a signed
 * request through GameTimeTask, and its callbacks show a toast, may post HideGetTimeEvent, refresh
 * the remaining time and then post RefreshTimeEvent, and finish the screen. The notifyOnFinish
 * flag is set or cleared by the button and back-key handlers, and onDestroy reads it to decide
 * whether to post TimePopFinishEvent.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.GameTimePopBean;
import cn.egame.terminal.cloudtv.bean.GetGameTimeBean;
import cn.egame.terminal.cloudtv.event.HideGetTimeEvent;
import cn.egame.terminal.cloudtv.event.RefreshTimeEvent;
import cn.egame.terminal.cloudtv.event.TimePopFinishEvent;
import cn.egame.terminal.cloudtv.user.EgameloginActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.RemainTimeManager;
import unnamed.AppConfig;
import unnamed.ResultCallback;
import unnamed.GameTimeTask;
import unnamed.UiUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger3;
import unnamed.DeviceInfo;
import unnamed.SignUtil;
import unnamed.DeviceUtil;
import unnamed.ToastUtil2;
import com.bumptech.glide.Glide;

/**
 * 登录或者领取时长的弹框界面
 */

public class GetGameTimePopActivity extends BaseActivity {

    /**
     * Pop types travel in the pop_type extra. readExtras falls back to -1, which matches neither
     * type, so showPopForType then leaves every view as laid out.
     */
    public static final int POP_TYPE_LOGIN = 0;
    public static final int POP_TYPE_GET_TIME = 1;

    private static final String TAG = "GetGameTimePopActivity";

    private static final String EXTRA_POP_TYPE = "pop_type";
    private static final String EXTRA_POP_BEAN = "pop_bean";
    @Bind(R.id.iv_background)
    ImageView ivBackground;
    @Bind(R.id.btn)
    Button btn;
    @Bind(R.id.tv_pop_get_time_desc)
    TextView tvGetTimeDesc;

    private int popType;
    private GameTimePopBean.LoginGameTimePopBean popBean;

    /**
     * 标识退出activity时是否发送TimePopFinishEvent
     */
    private boolean notifyOnFinish = false;

    /**
     * Puts the type and bean into the intent as extras, starts the pop-up and applies a fade
     * transition; the cast after startActivity requires that context be an Activity.
     */
    public static void start(Context context, int popType, GameTimePopBean.LoginGameTimePopBean bean) {
        Intent intent = new Intent(context, GetGameTimePopActivity.class);
        intent.putExtra(EXTRA_POP_TYPE, popType);
        intent.putExtra(EXTRA_POP_BEAN, bean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427371);
        ButterKnife.bind(this);
        readExtras();
        showPopForType();
    }

    private void readExtras() {
        popType = getIntent().getIntExtra(EXTRA_POP_TYPE, -1);
        popBean = getIntent().getParcelableExtra(EXTRA_POP_BEAN);
    }

    private void showPopForType() {
        switch (popType) {
            case POP_TYPE_LOGIN:
                showLoginPop();
                break;
            case POP_TYPE_GET_TIME:
                showGetTimePop();
                break;
            default:
                break;
        }
    }

    private void showLoginPop() {
        String url = popBean.getLogin_bg_url();
        Logger3.debug("hzs", "url =" + url);
        // URLs ending in ".gif" are loaded with asGif so the image animates; any other URL loads
        // as an ordinary image.
        if (url.endsWith(".gif")) {
            Glide.with(this).load(url).asGif().into(
                    ivBackground);
        } else {
            Glide.with(this).load(url).into(
                    ivBackground);
        }
        ivBackground.setVisibility(View.VISIBLE);

        btn.setText("立即登录");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag means that leaving for the login screen does not make
                // onDestroy post TimePopFinishEvent.
                notifyOnFinish = false;
                Intent intent = new Intent(GetGameTimePopActivity.this, EgameloginActivity.class);
                intent.putExtra("is_into_user_center", false);
                startActivity(intent);
                finish();
            }
        });

        tvGetTimeDesc.setVisibility(View.GONE);

    }

    private void showGetTimePop() {
        String url = popBean.getIcon_url();
        Logger3.debug("hzs", "url =" + url);
        if (url.endsWith(".gif")) {
            Glide.with(this).load(url).asGif().into(
                    ivBackground);
        } else {
            Glide.with(this).load(url).into(
                    ivBackground);
        }
        ivBackground.setVisibility(View.VISIBLE);

        btn.setText("立即领取");
        btn.setVisibility(View.VISIBLE);
        // 延迟200毫秒后发送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.sendMessage(76);
            }
        }, 200);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the flag is set, onDestroy posts the get-time TimePopFinishEvent when the
                // callbacks finish the screen.
                requestGameTime();
                notifyOnFinish = true;
            }
        });

        tvGetTimeDesc.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the request parameters user_id, channel_code, sign and pkg_id. With no stored user id
     * nothing is sent and the pop-up stays open. With no bean it shows a toast and finishes
     * without a request.
     */
    private void requestGameTime() {
        Map params = new HashMap<>();

        String userId = DeviceUtil.getUserId(this);
        if (!TextUtils.isEmpty(userId)) {
            String channleCode = AppConfig.getChannelCode();
            params.put("user_id", userId);
            params.put("channel_code", channleCode);
            // The signed text is the constant prefix, then the user id, then the channel code. For
            // example, user "123" on channel "ab" signs the prefix followed by "123ab".
            String sign = SignUtil.sign("YOUR_SIGN_SALT" + userId + channleCode);
            params.put("sign", sign);

            if (popBean != null) {
                params.put("pkg_id", popBean.getId());
                GameTimeTask taskCtrl = new GameTimeTask();
                taskCtrl.getGameTime(params, new ResultCallback<Object>() {
                    @Override
                    public void onFailure(int type, Object object) {
                        // Failure type 1 carries a message that is logged and shown as a toast;
                        // type 2 is only logged. Both finish the screen. Any other type matches no
                        // case and leaves the pop-up open.
                        switch (type) {
                            case 1:
                                Logger3.error(TAG, object.toString());
                                ToastUtil2.show(object.toString());
                                finish();
                                break;
                            case 2:
                                Logger3.error(TAG, "getGameTime 接口异常");
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onResult(int result, Object object) {
                        // Result 0 delivers the ext payload, or null when ext was empty. Every
                        // branch of this switch ends with finish, whatever the outcome.
                        switch (result) {
                            case 0:
                                if (object == null) {
                                    Logger3.debug(TAG, "接口调用成功，ext中无内容返回");
                                    ToastUtil2.show("服务器接口异常，领取时长失败");
                                } else {
                                    GetGameTimeBean.ExtBean extBean = (GetGameTimeBean.ExtBean) object;
                                    String orderResult = extBean.getOrder_result();
                                    String time = extBean.getGame_time();
                                    Logger3.error(TAG, "checkHasGotTime result =" + orderResult + ",time =" + time);
                                    // The code treats order result "0" as a successful claim; a
                                    // game_time of "30" gives a toast saying 30 分钟 were granted.
                                    // "-1" and every other value show the same failure toast and
                                    // differ only in the log text.
                                    if ("0".equals(orderResult)) {
                                        Logger3.debug(TAG, "get time success");
                                        ToastUtil2.show("恭喜您获得「游戏免费体验时长」" + time + "分钟");
                                        if (!DeviceInfo.shouldKeepGetTimeEntry()) {
                                            EventBus.getDefault().post(new HideGetTimeEvent());
                                        }
                                        // RefreshTimeEvent is posted when the remaining-time query
                                        // completes, whatever retCode it reports, so subscribers
                                        // get the event even after a failed query.
                                        AppConfig.getInstance().queryRemainTime(DeviceUtil.getUserId(GetGameTimePopActivity.this), new RemainTimeManager.RemainTimeListener() {
                                            @Override
                                            public void onComplete(int retCode, String retMsg) {
                                                EventBus.getDefault().post(new RefreshTimeEvent());

                                            }
                                        });

                                    } else if ("-1".equals(orderResult)) {
                                        ToastUtil2.show("领取时长失败");
                                        Logger3.debug(TAG, "unknown error");
                                    } else {
                                        ToastUtil2.show("领取时长失败");
                                        Logger3.debug(TAG, "checkHasGotTime error");
                                    }
                                }
                                finish();
                                break;
                            case 1:
                                ToastUtil2.show("领取时长失败");
                                Logger3.debug(TAG, "接口异常");
                                finish();
                                break;
                            case 2:
                                ToastUtil2.show("领取时长失败");
                                Logger3.debug(TAG, "接口出错");
                                finish();
                                break;
                            default:
                                finish();
                                break;
                        }
                    }
                });
            } else {
                Logger3.error(TAG, "缺少参数，无法领取时长");
                ToastUtil2.show("服务器接口异常，领取时长失败");
                finish();
            }

        } else {
            Logger3.error(TAG, "登录状态失效");
            return;
        }
    }

    @Override
    protected void onDestroy() {

        // The event is posted only when notifyOnFinish is true. The claim button sets it, and so
        // does the back key on a login pop; the login button clears it. The message text depends
        // on the pop type.
        if (notifyOnFinish) {
            if (popType == POP_TYPE_LOGIN) {
                EventBus.getDefault().post(new TimePopFinishEvent("直接取消提醒登录弹框"));
            } else if (popType == POP_TYPE_GET_TIME) {
                EventBus.getDefault().post(new TimePopFinishEvent("获取时长，取消登录弹框"));
            }

        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On a get-time pop the back key is consumed with a toast, so the screen closes only
        // through the claim callbacks. On a login pop back sets notifyOnFinish and is still passed
        // on to super.
        if (popType == POP_TYPE_GET_TIME) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                ToastUtil2.show("请先领取游戏时长");
                return true;
            }
        } else if (popType == POP_TYPE_LOGIN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                notifyOnFinish = true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
