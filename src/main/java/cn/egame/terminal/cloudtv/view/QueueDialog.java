/*
 * A full-screen dialog that shows the queue length and the user's position over a shimmering
 * container, with a button to open a VIP membership. The caller creates it with a Handler and
 * pushes progress through updateQueueStatus. Every dismissal, including the one after the VIP
 * button is clicked, checks LoginManager's queue-finished flag. If the queue is not finished, it
 * posts message 3 to the caller's Handler and sends a signed cancel request for this user and
 * game. The flag is then reset for the next queue.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.LoginManager;
import unnamed.Logger3;
import unnamed.QueueCancelRequest;
import unnamed.ResultCallback;
import unnamed.SignUtil;

public class QueueDialog extends Dialog {
    private static final String TAG = "QueueDialog";
    @Bind(R.id.dialog_queue_size)
    TextView dialogQueueSize;
    @Bind(R.id.dialog_current_position)
    TextView dialogCurrentPosition;
    @Bind(R.id.dialog_queue_open_vip)
    TextView dialogQueueOpenVip;
    @Bind(R.id.spend_cards_container)
    ShimmerFrameLayout container;
    private Context context;
    private int gameId;
    private String userId;
    private Handler handler;

    public QueueDialog(@NonNull Context context, String userId, int gameId, Handler handler) {
        super(context, 2131689834);
        this.context = context;
        this.gameId = gameId;
        this.userId = userId;
        this.handler = handler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427422);
        Window window = getWindow();
        if (window != null) {
            // The window is stretched to fill the screen after the content is set.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ButterKnife.bind(this);
        setCancelable(true);
        dialogQueueOpenVip.requestFocus();
    }

    @OnClick(R.id.dialog_queue_open_vip)
    public void onViewClicked() {
        // Opens the VIP screen and then dismisses. Because dismiss is overridden, this also
        // cancels the queue if it has not finished.
        ActivityLauncher.openVip(context, "20", "ott_cloud_diamond", "ott_cloud_diamond", "钻石会员", new DSFrom("排队弹窗开通会员", "", "index", ""));
        dismiss();
    }

    public void updateQueueStatus(int queueSize, int currentPosition) {
        // The views are null until onCreate binds them, so updates sent before the dialog is shown
        // are dropped.
        if (container != null && dialogQueueSize != null && dialogCurrentPosition != null) {
            container.setBaseAlpha(0.2f);
            container.startShimmerAnimation();
            dialogQueueSize.setText("" + queueSize);
            dialogCurrentPosition.setText("我的位置:" + currentPosition);
        }
    }

    @Override
    public void dismiss() {
        Logger3.debug("TAG", "queue dialog dismiss");
        if (!LoginManager.getInstance().isQueueFinished()) {
            cancelQueue();
        }
        // The flag is reset whether or not a cancel was sent, so the next queue starts as
        // unfinished.
        LoginManager.getInstance().setQueueFinished(false);
        super.dismiss();
    }

    private void cancelQueue() {
        Logger3.debug(TAG, "取消排队");
        // The Handler is told first, with what 3 and the shown position text as obj, before the
        // network request starts.
        Message message = handler.obtainMessage();
        message.what = 3;
        message.obj = dialogCurrentPosition.getText().toString();
        handler.sendMessage(message);
        Map<String, Object> map = new HashMap<String, Object>();
        // The signature input joins the fixed prefix, the user id and the configured sign key in
        // that order.
        String str = "YOUR_SIGN_SALT" + userId + AppConfig.getSignKey();
        String sign = SignUtil.sign(str);
        map.put("user_id", userId);
        map.put("game_id", gameId);
        map.put("sign", sign);
        QueueCancelRequest queueCancelRequest = new QueueCancelRequest(context, true, map, new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                handleCancelResult(requestCode, (JSONObject) data);
            }

            @Override
            public void onFailure(int requestCode, Object error) {

            }

            public void handleCancelResult(int requestCode, JSONObject data) {
                if (data == null) {
                    return;
                }
                // Only a response code of "0" counts as success, and success is only logged.
                String code = data.optString("code");
                if ("0".equals(code)) {
                    Logger3.debug("QueueDialog", "取消排队成功");
                }
            }
        });
        queueCancelRequest.send();
    }
}
