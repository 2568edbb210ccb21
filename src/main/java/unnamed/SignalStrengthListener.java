package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 信号强度监听器。
 * 继承 {@link PhoneStateListener}，信号强度改变时把新的信号强度交给 {@link NetworkSignalMonitor} 处理。
 */
public final class SignalStrengthListener extends PhoneStateListener {

    /**
     * 当信号强度改变时调用此方法。
     *
     * @param signalStrength 信号强度对象，包含了当前网络信号的强度信息。
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Forwards every update unchanged to the static monitor, with no filtering here.
        NetworkSignalMonitor.updateSignalStrength(signalStrength);
    }
}
