/*
 * Shows a full-screen payment dialog that, when first created, sends a signed request for payment
 * codes and renders the reply. The request combines device, channel and user data with a validate
 * code hashed from user id, equip code, game id, time and fromer. A reply with an Alipay code
 * fills in the member name, content, price and code images, and posts StartCheckPayResultEvent
 * with the returned correlator, which OnePixelPayActivity subscribes to in order to start polling.
 * The isShowing flag, kept by show and dismiss, drops replies that arrive after the dialog has
 * closed.
 */
package cn.egame.terminal.cloudtv.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.event.StartCheckPayResultEvent;
import cn.egame.terminal.net.exception.TubeException;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.DeviceInfo2;
import unnamed.HttpRequestHelper;
import unnamed.JsonResultParser;
import unnamed.Logger7;
import unnamed.ParamEncoder;
import unnamed.PreferenceUtil;
import unnamed.SignUtil2;
import unnamed.ToastLogger;
import org.greenrobot.eventbus.EventBus;

public class PayDialog extends Dialog {
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final String LOG_PREFIX = "PayDialog,";
    @BindView(R.id.tv_pay_name)
    public TextView mTvPayName;
    @BindView(R.id.tv_pay_context)
    public TextView mTvPayContext;
    @BindView(R.id.tv_pay_price)
    public TextView mTvPayPrice;
    @BindView(R.id.tv_pay_ali)
    public SimpleDraweeView mTvPayAli;
    @BindView(R.id.tv_pay_wechat)
    public SimpleDraweeView mTvPayWechat;
    @BindView(R.id.tv_pay_wechat_tips)
    public TextView mTvPayWechatTips;
    @BindView(R.id.tv_pay_ali_tips)
    public TextView mTvPayAliTips;

    @BindView(R.id.tv_pay_wechat_info)
    public LinearLayout mTvPayWechatInfo;
    @BindView(R.id.tv_pay_ali_info)
    public LinearLayout mTvPayAliInfo;
    @BindView(R.id.tv_repeat_series_tips)
    public TextView mTvRepeatSeriesTips;
    /**
     * True between show() and dismiss(); the network callback reads it to drop late replies.
     */
    private boolean isShowing;

    private Context context;
    private String userId;
    private String feeCode;
    private String productName;
    private String gamePackageName;
    private String pageFrom;
    private String pageDetail;
    private String payType;
    private int price;
    private boolean isSerial;
    private int memberType;

    /**
     * The arguments fill payType, price, userId, feeCode, productName, gamePackageName, pageFrom,
     * pageDetail, isSerial and memberType, in that order. serial is a boxed Boolean unboxed on
     * assignment, so null throws NullPointerException.
     */
    public PayDialog(Context c, String ty, int p, String u, String eCode, String prodcuname, String gameqPack, String from, String detail, Boolean serial, int type) {
        super(c, R.style.CustomDialog);
        context = c;
        userId = u;
        feeCode = eCode;
        productName = prodcuname;
        gamePackageName = gameqPack;
        pageFrom = from;
        pageDetail = detail;
        payType = ty;
        price = p;
        isSerial = serial;
        memberType = type;

    }

    /**
     * Fixes memberType at 9.
     */
    public PayDialog(Context c, String ty, int p, String u, String eCode, String prodcuname, String gameqPack, String from, String detail, Boolean serial) {
        this(c, ty, p, u, eCode, prodcuname, gameqPack, from, detail, serial, 9);
    }

    /**
     * feeCode arrives as proCode and is sent as both product_name and subject, and requestPay
     * passes the same time string for timeStamp and time, so serial_no equals timestamp. cost is
     * fixed at 1, and member_level comes from the field rather than an argument. ParamEncoder
     * turns the map into the request parameter string.
     */
    private String buildPayParams(Context context, String gameId, String toolId, String fromer,
                                  String validateCode, String cpcode, String clientUa, String channel, String equip, String timeStamp, String proCode, String userId, String time, String productName, String deviceName, String packageName, String pageDetail, String pageFrom, String payType) throws UnsupportedEncodingException {
        Map<String, Object> depMap = new HashMap<String, Object>();
        Map<String, Object> result = new HashMap<String, Object>();
        depMap.put("channel_game", channel);//渠道号
        depMap.put("model", deviceName);//机型信息
        depMap.put("client_ua", clientUa);//UA信息
        depMap.put("timestamp", time);//时间戳
        depMap.put("equip_code", equip);//设备唯一标识
        depMap.put("game_id", gameId);//游戏编号
        depMap.put("user_id", userId);//平台用户id
        depMap.put("page_detail", pageDetail);//详情跳转页面
        depMap.put("page_fromer", pageFrom);//运营位跳转页面
        depMap.put("package_name", packageName);//游戏包名
        depMap.put("product_name", proCode);
        depMap.put("board", Build.BOARD);//用户设备主板
        depMap.put("validate_code", validateCode);//签名信息
        depMap.put("fromer", fromer);
        depMap.put("subject", proCode);
        depMap.put("pay_type", payType);
        depMap.put("serial_no", timeStamp);
        depMap.put("cost", 1);
        depMap.put("member_level", memberType);


        result = depMap;
        return ParamEncoder.encode(result);
    }


    private void requestPayInfo(String params) {
        // doInBackground passes the raw response through; onSuccess then casts it to JSONObject.
        HttpRequestHelper.getWithParams(context, params, null, new JsonResultParser() {
            @Override
            public Object doInBackground(Object object) throws Exception {
                return object;
            }

            @Override
            public void onSuccess(Object result) {
                // A reply that arrives after dismiss() is dropped, so hidden views are never
                // updated.
                if (!isShowing) {
                    Logger7.warn(LOG_PREFIX + "PayDialog已被隐藏");
                    return;
                }

                JSONObject json = (JSONObject) result;
                if (json == null) {
                    Logger7.log(LOG_PREFIX + "返回数据异常");
                } else {
                    int code = json.optInt("code");
                    // -2 means the member was already ordered and only a toast is shown; 0 carries
                    // the pay data in ext; -101 means no matching pay product; any other code is
                    // ignored silently.
                    if (code == -2) {
                        Logger7.log(LOG_PREFIX + "重复订购");
                        ToastLogger.show("您已订购会员，若未显示会员，请重启客户端");
                    } else if (code == 0) {
                        JSONObject ext = json.optJSONObject("ext");
                        if (ext != null) {
                            String corr = ext.optString("correlator");

                            final String wechat = ext.optString("wechat_url");
                            String ali = ext.optString("alipay_url");

                            Logger7.debug(LOG_PREFIX, " correlator = " + corr);
                            // The Alipay URL picks the layout. When it is non-empty, the pay views
                            // show and the repeat tip is hidden; otherwise a non-empty notice
                            // shows only the content and the notice; with neither, the views stay
                            // as laid out.
                            if (!TextUtils.isEmpty(ali)) {
                                mTvPayName.setVisibility(View.VISIBLE);
                                mTvPayPrice.setVisibility(View.VISIBLE);
                                mTvPayAliInfo.setVisibility(View.VISIBLE);
                                mTvRepeatSeriesTips.setVisibility(View.GONE);
                                // Each text fills a string-resource format with one ext field:
                                // member, content or fee.
                                mTvPayName.setText(String.format((context.getResources().getString(R.string.pay_scene_name)), ext.optString("member")));
                                mTvPayContext.setText(String.format((context.getResources().getString(R.string.pay_scene_context)), ext.optString("content")));
                                mTvPayPrice.setText(String.format((context.getResources().getString(R.string.pay_scene_price)), ext.optString("fee")));
                                mTvPayAli.setImageURI(ali);

                                // Serial purchases show only the Alipay code and hide the WeChat
                                // block.
                                if (!isSerial) {
                                    mTvPayWechatInfo.setVisibility(View.VISIBLE);
                                    mTvPayWechat.setImageURI(wechat);

                                } else {
                                    mTvPayWechatInfo.setVisibility(View.GONE);
                                }
                                // Polling starts only when both an Alipay code and a correlator
                                // arrived.
                                if (!TextUtils.isEmpty(corr)) {
                                    EventBus.getDefault().post(new StartCheckPayResultEvent(corr));
                                }
                            } else if (!TextUtils.isEmpty(ext.optString("notice"))) {
                                mTvPayName.setVisibility(View.GONE);
                                mTvPayPrice.setVisibility(View.GONE);
                                mTvPayAliInfo.setVisibility(View.GONE);
                                mTvPayContext.setVisibility(View.VISIBLE);
                                mTvRepeatSeriesTips.setVisibility(View.VISIBLE);
                                mTvRepeatSeriesTips.setText(ext.optString("notice"));
                                mTvPayContext.setText(String.format((context.getResources().getString(R.string.pay_scene_context)), ext.optString("content")));
                            }
                        }
                    } else if (code == -101) {
                        Logger7.log(LOG_PREFIX + "找不到对应计费产品");
                        ToastLogger.show("找不到对应计费产品，获取二维码失败");
                    }
                }
            }


            @Override
            public void onFailed(TubeException e) {
                // A network failure only logs and shows a toast; the dialog stays open with its
                // layout defaults.
                Logger7.log(LOG_PREFIX + "获取二维码失败");
                ToastLogger.show("获取二维码失败");

            }
        });
    }

    /**
     * Any exception while building or signing the parameters is printed and no request is sent, so
     * the dialog stays without pay data.
     */
    private void requestPay() {
        try {
            Date date = new Date();
            // A 14-digit local time string, used in the validate code and sent as timestamp and
            // serial_no.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(date);
            String equip = DeviceInfo2.getEquipCode("");
            String deviceName = android.os.Build.MODEL;
            String clentUa = PreferenceUtil.getUa();
            String channel = AppInfo.getChannel();
            // Concatenates user id, equip code, game id, time and fromer, encrypts that with the
            // sign key and hashes the result with MD5. The same game id and fromer constants are
            // passed to buildPayParams below.
            String validateCode = userId + equip + "YOUR_GAME_ID" + time + "10000001";
            validateCode = SignUtil2.encrypt(validateCode, "YOUR_PAY_SIGN_KEY");
            validateCode = SignUtil2.md5(validateCode);

            String param = buildPayParams(context, "YOUR_GAME_ID", "toolId", "10000001", validateCode, "cpcode", clentUa, channel, equip, time, feeCode, userId, time, productName, deviceName, gamePackageName, pageDetail, pageFrom, payType);
            requestPayInfo(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        isShowing = false;
        Logger7.log(LOG_PREFIX + "计费结束");
        super.dismiss();
    }

    /**
     * Dialog.onCreate runs on the first show, so the request is sent then. Views are bound before
     * the request because the reply writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        if (getWindow() != null) {
            // Stretches the dialog window over the whole screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ButterKnife.bind(this);

        requestPay();
    }

    @Override
    public void show() {
        // Set before super.show(), because the first show runs onCreate, which starts the request
        // whose reply checks this flag.
        isShowing = true;
        super.show();
    }
}
