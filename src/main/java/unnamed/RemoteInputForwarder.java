/*
 * Receives callbacks from a remote device library and passes only key events and sensor changes on
 * to the RemoteInputListener given at construction. When a device reports status 1, it is told to
 * turn on sensor control through remoteSensorsCtrl(true). Every other callback, covering versions,
 * HID config, mouse, touch, audio, battery and vibration, has an empty body, so those events end
 * here. The listener is stored as given and is used on every key and sensor event.
 */
package unnamed;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.yz24g.remote30.Remote30Callback;
import com.kw.yz24g.remote30.Remote30Device;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteInputForwarder implements Remote30Callback {

    private RemoteInputListener listener;

    public RemoteInputForwarder(RemoteInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeviceStatus30(Remote30Device device, int status) {
        // Status 0 and any value other than 1 leave the device untouched.
        if (status == 0) {
            // noop
        } else if (status == 1) {
            // Runs again on every status 1 report, not just the first for a device.
            device.remoteSensorsCtrl(true);
        }
    }

    @Override
    public void onKwKeyEvent30(KwKeyEvent event) {
        // Forwards the key code, its status and the device id unchanged, so the listener can tell
        // devices apart.
        listener.onKey(event.getKeyCode(), event.getKeyCodeStatus(), event.getDeviceId());
    }

    @Override
    public void onKwSensorChanged30(DHSensor sensor) {
        // Passes the sensor's acc and gyro coordinate values as returned, with the device id of
        // the sensor that reported them.
        listener.onSensor(sensor.getCoordinate_acc(), sensor.getCoordinate_gyro(), sensor.getDeviceId());
    }

    @Override
    public void onSensorClose30(int state) {

    }

    @Override
    public void onMouseResolution30(int state, int mode) {

    }

    @Override
    public void onTouchXY(int x, int y, int action) {

    }

    @Override
    public void onHidVersion30(int deviceId, int version) {

    }

    @Override
    public void onSetHidVersionSuccess30(int deviceId) {

    }

    @Override
    public void onRemoteVersion30(byte[] versionInfo, int deviceId) {

    }

    @Override
    public void onAudioKeyStatus(int state) {

    }

    @Override
    public void onHidConfig30(ArrayList<KwKeyBoard> keyBoard, int deviceId) {

    }

    @Override
    public void onSetHidConfigSuccess30() {

    }

    @Override
    public void onLowPower30(int deviceId) {

    }

    @Override
    public void onInsertDevices30(CopyOnWriteArrayList<Remote30Device> allDevices) {

    }

    @Override
    public void onSetMotorVibrationTime(int time) {

    }

    @Override
    public void onBatteryInfo(int battery, int deviceId) {

    }

    @Override
    public void onAudioData(byte[] audioData) {

    }

    @Override
    public void onGetLeftMouceFocusCtrl30(int deviceId, int status, int leftMouceFocusCtrlX, int leftMouceFocusCtrlY, int leftCtrlStatus) {

    }

    @Override
    public void onMouseXY30(int deviceId, int leftCtrlStatus, int closeState) {

    }

    @Override
    public void onGetSysMouseStatus30(int sysMouseStatus, int deviceId) {

    }

    @Override
    public void onSetSysMouseStatus30(int deviceId) {

    }

    @Override
    public void onSetTouchMouseSpeed30(int deviceId) {

    }

    @Override
    public void onGetTouchMouseSpeed30(int maxSpeed, int deviceId) {

    }

    @Override
    public void onSetSysKeyboardStataus30(int deviceId) {

    }

    @Override
    public void onGetMotorVibrationTime30(int motor1, long motor2time, int deviceId, int motor2, long motor3, int motor3time, int motorType) {

    }

    @Override
    public void onHandleShankMoudle(int state, int deviceId) {

    }
}
