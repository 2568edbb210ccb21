/*
 * Background thread that polls a payment-check request until the charge is reported successful,
 * the poll limit is reached, or cancel is called, then reports one outcome on the main thread. The
 * request parameters are built once and resent on each round, including an MD5 validate_code
 * derived from the game, item and transaction ids. The request callbacks only set paySuccess. The
 * loop condition reads it after each gapTime sleep, and the final listener choice checks
 * paySuccess first, then timeUp.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付结果轮询检查类
 */

public class PayCheckThread extends Thread {

    private static final String TAG = "CheckPayThread";

    private Context context;
    private String gameId;
    private String toolId;
    private String transactionId;
    private String cpCode;
    private String phone;
    private int invokeCount = 0;
    private int maxInvokeCounts;
    private boolean needForeach;
    private PayCheckListener listener;
    private long gapTime;
    private boolean paySuccess = false;
    private boolean timeUp = false;
    /**
     * Volatile because cancel can be called from another thread while the loop and the posted
     * runnable read it.
     */
    private volatile boolean cancelled = false;

    /**
     * 初始化支付轮询任务
     *
     * @param context           上下文
     * @param gameId            游戏ID
     * @param toolId            道具ID
     * @param transactionId     流水ID
     * @param cpCode            输入CP代码
     * @param phone             手机号
     * @param listener          支付结果监听
     * @param isNeedForeach     是否需要轮询
     * @param maxInvokeCounts   最大查询支付结果次数
     * @param gapTime           查询间隔时间
     */
    public PayCheckThread(Context context, String gameId, String toolId, String transactionId, String cpCode, String phone, PayCheckListener listener, boolean isNeedForeach, int maxInvokeCounts, long gapTime) {
        this.context = context;
        this.gameId = gameId;
        this.toolId = toolId;
        this.transactionId = transactionId;
        this.cpCode = cpCode;
        this.phone = phone;
        this.listener = listener;
        this.needForeach = isNeedForeach;
        this.maxInvokeCounts = maxInvokeCounts;
        this.gapTime = gapTime;
    }

    /**
     * Only sets a flag: a request already sent is not stopped, the loop ends at its next check,
     * and no listener call happens if the flag is set before the result is posted or run.
     */
    public void cancel() {
        cancelled = true;
    }

    public void stopPolling() {
        cancel();
    }

    @Override
    public void run() {

        try {
            invokeCount = 0;
            String from = AppInfo.getChannelCode();// 渠道号
            String equipcode = DeviceInfo2.getEquipCode("");
            String ua = PreferenceUtil.getUa();
            String from_code = "YOUR_SIGN_KEY";
            // The signed string joins the three ids and the fixed fromer value that is also sent
            // in params; SignUtil2.sign mixes in from_code, and SignUtil2.md5 hashes the result.
            String c_code = gameId + toolId + transactionId + "10000001";
            String mysign = SignUtil2.md5(SignUtil2.sign(c_code, from_code));
            Logger7.log(TAG, "#checkPayThread props_id= " + toolId);
            Logger7.log(TAG, "CheckPayThread--------MD5加密后字符串:" + mysign);
            HashMap<String, String> params = new HashMap<>();
            params.put("game_id", gameId);
            params.put("props_id", toolId);
            params.put("equip_code", equipcode);
            params.put("phone", phone);
            params.put("check_code", transactionId);
            params.put("cp_code", cpCode);
            params.put("fromer", "10000001");
            params.put("client_ua", ua);
            params.put("channel_code", from);
            params.put("validate_code", mysign);
            Logger7.log(TAG, "#map =" + params.toString());
            Logger7.log(TAG, "invokeCounts:" + invokeCount);
            Logger7.log(TAG, "checkPay ;!isCancel: " + !cancelled + "&isNeedForeach:" + needForeach + "& maxInvokeCounts :" + maxInvokeCounts + "&!rereturnFlag :" + !paySuccess);
            // A do-while, so at least one request is sent even when needForeach is false.
            do {
                Logger7.log(TAG, "轮询次数 =" + invokeCount);
                new PayCheckRequest(AppContextProvider.getContext(), params, new RequestCallback() {
                    @Override
                    public void onSuccess(int errCode, Object body) {
                        if (body == null) {
                            return;
                        }
                        JSONObject jsonObject = (JSONObject) body;
                        paySuccess = jsonObject.optBoolean("charge_success");
                    }

                    @Override
                    public void onFailure(int errCode, Object body) {
                        paySuccess = false;
                        Logger7.log(TAG, "请求出错");
                    }
                }).send();
                sleep(gapTime);
                // With polling on, a request is sent for each invokeCount from 0 through
                // maxInvokeCounts. For a max of 2 that is three rounds, and the third sets timeUp
                // before invokeCount becomes 3 and fails the loop test. With polling off,
                // invokeCount stays 0, one round runs, timeUp stays false, and a non-success ends
                // in onPayFail.
                if (needForeach) {
                    if (invokeCount == maxInvokeCounts) {
                        timeUp = true;
                    }
                    invokeCount++;
                }
            } while (!cancelled && needForeach && invokeCount <= maxInvokeCounts && !paySuccess);
        } catch (Exception e) {
            // Any exception, including an interrupt during sleep, ends polling but still falls
            // through to the outcome reporting below.
            Logger7.log(TAG, "出错了");
            e.printStackTrace();
        }

        if (!cancelled) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    // Success is checked before timeUp, because timeUp is also set on a final
                    // round in which the charge may have succeeded.
                    if (paySuccess) {
                        listener.onPaySuccess();
                        Logger7.log(TAG, "paySuccess");
                    } else if (timeUp) {
                        listener.onPayTimeUp();
                        Logger7.log(TAG, "payTimeUp");
                    } else {
                        listener.onPayFail();
                        Logger7.log(TAG, "payFail");
                    }
                }
            });
        }
        // Cleared after posting so the finished thread object no longer holds the Context.
        context = null;
    }

    public interface PayCheckListener {

        void onPaySuccess();//查询支付成功

        void onPayFail();//查询支付失败

        void onPayTimeUp();//查询超时
    }
}
