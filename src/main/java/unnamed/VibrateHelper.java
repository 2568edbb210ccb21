package unnamed;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device for the game pad: type 1 is a short pulse, 2 a double pulse, other values a
 * long one.
 */
public class VibrateHelper {
    private static final VibrateHelper INSTANCE = new VibrateHelper();

    public static VibrateHelper getInstance() {
        return INSTANCE;
    }

    public void vibrate(int type) {
        Context context = AppContextProvider.getContext();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        switch (type) {
            case 1:
                vibrator.vibrate(60);
                break;
            case 2:
                vibrator.vibrate(new long[]{0, 60, 80, 60}, -1);
                break;
            default:
                vibrator.vibrate(300);
                break;
        }
    }
}
