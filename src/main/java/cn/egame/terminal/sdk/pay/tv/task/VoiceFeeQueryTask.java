package cn.egame.terminal.sdk.pay.tv.task;

import cn.egame.terminal.sdk.pay.tv.activity.EgameVoiceFee;
import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.common.SignUtil;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the pay server whether the voice-call payment of a transaction was charged: paid closes
 * the voice fee screen as paid, anything else shows its error view.
 */
public class VoiceFeeQueryTask {
    private final EgameVoiceFee activity;
    private final String gameId;
    private final String toolId;
    private final String transactionId;

    public VoiceFeeQueryTask(EgameVoiceFee activity, String gameId, String toolId, String transactionId) {
        this.activity = activity;
        this.gameId = gameId;
        this.toolId = toolId;
        this.transactionId = transactionId;
    }

    public void execute() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", gameId);
        map.put("props_id", toolId);
        map.put("equip_code", DeviceInfo.getEquipCode(""));
        map.put("check_code", transactionId);
        map.put("fromer", "10000001");
        map.put("client_ua", ClientInfo.getClientUa(activity));
        map.put("channel_code", StroageManager.ShareInstance().getChannelTv(activity));
        map.put("validate_code", SignUtil.md5(SignUtil.sign(gameId + toolId + transactionId + "10000001", "YOUR_SIGN_KEY")));
        map.putAll(ApiParams.getCommonParams(activity));
        RequestSender.send(activity, ApiParams.getRequestUrl(), new HttpRequest(activity, new ResultCallback() {
            @Override
            public void onResult(ArrayList<ResultItem> items, int code, Object... values) {
                if (code == 0 && "true".equals(values[0])) {
                    activity.onPaySuccess();
                } else {
                    activity.showErrorView();
                }
            }
        }, 22, -1, false), map);
    }
}
