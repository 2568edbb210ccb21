/*
 * Singleton that passes accelerometer data to one SportDataListener. start stores the listener and
 * registers for accelerometer events at game rate. Each event is repacked as a four-value sample,
 * and stop unregisters and drops the listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds the device's accelerometer to a listener as motion samples
 * ({x, 0 = connected, y, z}); a device without one sends nothing.
 */
public class SportService implements SensorEventListener {

    private static final SportService INSTANCE = new SportService();

    private SensorManager sensorManager;
    private SportDataListener listener;

    public static SportService getInstance() {
        return INSTANCE;
    }

    public void start(Context context, SportDataListener listener) {
        this.listener = listener;
        // Uses the application context, so the stored manager holds no caller context.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Unregisters this object from every sensor it listens to.
            sensorManager.unregisterListener(this);
        }
        // Cleared so any event delivered after stop is ignored.
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            // Makes a new array for each event, placing the y and z axes after the 0 slot, so a
            // listener can keep the array.
            listener.onSportData(new float[]{event.values[0], 0, event.values[1], event.values[2]});
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
