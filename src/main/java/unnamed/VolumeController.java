/*
 * Keeps one lazily created wrapper around the audio service and moves the music stream by one
 * system step per call, letting the system show its volume bar.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Steps the device's music volume up or down, showing the system volume bar.
 */
public class VolumeController {
    private static VolumeController instance;
    private final AudioManager audioManager;

    private VolumeController(Context context) {
        // The service is looked up from the application context, so the cached instance does not
        // depend on which context the first caller passed.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeController getInstance(Context context) {
        // Creation is synchronized, so only one instance is made; later calls ignore their context
        // and return that first instance.
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    public void volumeUp() {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void volumeDown() {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }
}
