package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.bean.GamePlayInfoBean;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's remaining play time: asked from the server and kept here (in seconds).
 */
public class RemainTimeManager {
    static final String URL = "http://service.example/api/v2/tv/cloud/user/game/time.json";
    private static final RemainTimeManager INSTANCE = new RemainTimeManager();

    private volatile int remainTime;

    /** Told when a query is over: code 0 and the remaining seconds, or the error. */
    public interface RemainTimeListener {
        default void onResult(int code, String message) {
            onComplete(code, message);
        }

        default void onComplete(int code, String message) {
        }
    }

    public static RemainTimeManager getInstance() {
        return INSTANCE;
    }

    public int getRemainTime() {
        return remainTime;
    }

    /** Asks the server for the user's remaining time and keeps it; the listener is told on the main thread. */
    public void syncRemainTime(String userId, final RemainTimeListener listener) {
        Context context = AppContextProvider.getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("sign", SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + userId));
        HttpClient2.request(context, URL, params, new DataCallback<GamePlayInfoBean>() {
            @Override
            public void onSuccess(GamePlayInfoBean data) {
                if (data.getUser_time_info() == null) {
                    onNoData();
                    return;
                }
                remainTime = data.getLeftTime();
                DeviceInfo.setRemainTimes(remainTime);
                if (listener != null) {
                    listener.onResult(0, String.valueOf(remainTime));
                }
            }

            @Override
            public void onNoData() {
                if (listener != null) {
                    listener.onResult(-1, "no remain time");
                }
            }

            @Override
            public void onFailed(TubeException e) {
                if (listener != null) {
                    listener.onResult(e.getCode() != 0 ? e.getCode() : -1, e.getMessage());
                }
            }
        });
    }
}
