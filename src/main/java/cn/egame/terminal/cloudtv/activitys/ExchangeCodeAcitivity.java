/*
 * Lets a user with a stored account id type a redeem code on an on-screen keyboard and submit it
 * to the card-consume endpoint. If no user id is stored, setupData sends the user away through
 * ChannelRouter. Otherwise it shows the account, prepares the fixed request parameters and wires
 * the click handlers. submitCode adds the code and a fresh signature to the shared requestParams
 * map and issues a GET. It then maps the server's result code to a toast or to
 * ExchangeCodeResultActivity, reporting the listed codes through notifyResult.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.KeyboardView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.EventTracker;
import unnamed.HttpCallback;
import unnamed.HttpRequestHelper;
import unnamed.LoginChecker;
import unnamed.ChannelRouter;
import unnamed.SignUtil2;
import unnamed.ShapeDrawables;
import unnamed.TokenStore;
import unnamed.ToastLogger;

public class ExchangeCodeAcitivity extends BaseActivity {
    @BindView(R.id.tv_user_count)
    public TextView tvUserCount;
    @BindView(R.id.et_vip_code)
    public TextView etVipCode;
    @BindView(R.id.tv_activation)
    public TextView tvActivation;
    @BindView(R.id.tv_exchange_record)
    public TextView tvExchangeRecord;
    @BindView(R.id.keyboard)
    public KeyboardView keyboard;
    private String userId;
    private String sign;
    /**
     * Created once in setupData and reused by every reply; only result 0 puts input_code into it.
     */
    private Intent resultIntent;
    /**
     * Raw map shared with every submit: user_id and channel_code are set once here, while the card
     * number and sign are overwritten on each submit.
     */
    private Map requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        ButterKnife.bind(this);
        setupData();
    }

    private void setupData() {
        setupViews();
        resultIntent = new Intent(this, ExchangeCodeResultActivity.class);
        userId = TokenStore.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            // Returning here leaves requestParams null and the buttons without listeners, so no
            // submission can start from this state.
            ChannelRouter.startActivityByType(ExchangeCodeAcitivity.this, 42, null, null, new DSFrom(32));
            return;
        } else {
            // When LoginChecker.check() passes, the label shows only the formatted account;
            // otherwise the preNumber comes first and the account follows in full-width
            // parentheses.
            if (LoginChecker.check()) {
                tvUserCount.setText(String.format(getResources().getString(R.string.exchange_code_user), userId));

            } else {
                String preNumber = TokenStore.getPreNumber(this);
                tvUserCount.setText(preNumber + "（" + String.format(getResources().getString(R.string.exchange_code_user), userId) + "）");
            }

        }
        sign = SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + userId + AppInfo.getChannelCode());
        requestParams = new HashMap();
        requestParams.put("user_id", TokenStore.getUserId(this));
        requestParams.put("channel_code", AppInfo.getChannelCode());
        etVipCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping re-attaches the keyboard to the field; setupViews already attached it
                // once on entry.
                keyboard.attachInput(etVipCode);
            }
        });
        tvActivation.setOnClickListener(this::onActivationClick);
        tvExchangeRecord.setOnClickListener(this::onRecordClick);
    }

    private void setupViews() {
        ViewCompat.setBackground(findViewById(R.id.et_vip_code), ShapeDrawables.createInputBackground(this));
        ViewCompat.setBackground(findViewById(R.id.tv_exchange_record), ShapeDrawables.createRecordButtonBackground(this));
        keyboard.attachInput(etVipCode);
        keyboard.show();

    }

    private void onActivationClick(View view) {
        submitCode();
    }

    private void onRecordClick(View view) {
        startActivity(new Intent(this, ActivationRecordActivity.class));
    }


    private void submitCode() {
        String mVipCode = etVipCode.getText().toString();
        // The signature covers the entered code, so it is recomputed on every submit from salt,
        // user id, channel code and code, in that order.
        sign = SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + userId + AppInfo.getChannelCode() + mVipCode);
        // Empty input stops before any request and leaves the parameters unchanged.
        if (TextUtils.isEmpty(mVipCode)) {
            ToastLogger.show("请输入卡号");
            return;
        }
        requestParams.put("clould_card_num", mVipCode);
        requestParams.put("sign", sign);

        HttpRequestHelper.getWithParams(this, "https://cards.example/api/v2/tv/cloud/card/consume_cloud_card.json", requestParams, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JSONObject obj = (JSONObject)object;
                // optInt returns 0 when result is absent or not a number, so such a reply takes
                // the success branch.
                int result = obj.optInt("result");
                String start_time = obj.optString("start_time");
                String end_time = obj.optString("end_time");
                // Codes outside -1 to 5 match no branch, so they produce no toast, no report and
                // no navigation.
                if (result == -1) {//服务端错误
                    ToastLogger.show("服务端错误");
                    notifyResult(false, result);
                } else if (result == 0) {//激活成功
                    resultIntent.putExtra("result_desc", getResources().getString(R.string.exchange_code_success));
                    resultIntent.putExtra("start_time", start_time);
                    resultIntent.putExtra("end_time", end_time);
                    resultIntent.putExtra("input_code", mVipCode);
                    startActivity(resultIntent);
                    notifyResult(true, result);
                    finish();
                } else if (result == 1) {//输入有误
                    ToastLogger.show("输入有误，请再次尝试");
                    notifyResult(false, result);
                } else if (result == 2) {//云点卡密已过期 无法激活
                    ToastLogger.show("您输入的卡密已过期，无法兑换");
                    notifyResult(false, result);
                } else if (result == 3) {
                    resultIntent.putExtra("result_desc", getResources().getString(R.string.exchange_code_already_activated));
                    resultIntent.putExtra("start_time", start_time);
                    resultIntent.putExtra("end_time", end_time);
                    startActivity(resultIntent);
                    notifyResult(false, result);
                    finish();
                } else if (result == 4) {
                    resultIntent.putExtra("result_desc", getResources().getString(R.string.exchange_code_user_limited));
                    resultIntent.putExtra("start_time", start_time);
                    resultIntent.putExtra("end_time", end_time);
                    startActivity(resultIntent);
                    notifyResult(false, result);
                    finish();
                } else if (result == 5) {//已被兑换过
                    notifyResult(false, result);
                    ToastLogger.show("该「兑换码」已被兑换，请输入其他卡券");
                }
            }

            @Override
            public void onError() {
                // Transport or parsing failures are reported as 999, which notifyResult turns into
                // an empty error code.
                notifyResult(false, 999);
                ToastLogger.show("返回参数错误");
            }
        });
    }

    /**
     * Success reports "1". Failure reports "2" with the result code as text, so result 2 gives
     * reportWithCode("2", "2"), while 999 sends an empty code instead.
     */
    private void notifyResult(boolean isSuccess, int ret) {
        if (isSuccess) {
            EventTracker.event(this, "g_activation_exchange_code").withType(5).report("1");
        } else {
            if (ret == 999) {
                EventTracker.event(this, "g_activation_exchange_code").withType(5).reportWithCode("2", "");

            } else {
                EventTracker.event(this, "g_activation_exchange_code").withType(5).reportWithCode("2", ret + "");

            }

        }
    }


}
