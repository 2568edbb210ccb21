package unnamed;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen-wide signals: a numbered message for whichever screen subscribes to Message events
 * (e.g. 76 when the free-time pop is up).
 */
public class UiUtils {

    public static void sendMessage(int what) {
        EventBus.getDefault().post(Message.obtain(null, what));
    }
}
