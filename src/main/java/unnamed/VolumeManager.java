/*
 * Holds the switches and the volume in memory, with defaults of on, on and 100, and writes each
 * change to the preferences. init loads the saved values and must run first: before it, the
 * setters change memory only and nothing is saved. Every accessor is synchronized on the single
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's sound and vibration switches and its volume, kept in the "lightplay" preferences so
 * they survive the session.
 */
public class VolumeManager {
    private static final VolumeManager INSTANCE = new VolumeManager();
    private SharedPreferences prefs;
    private boolean enabled = true;
    private boolean vibrateEnabled = true;
    private int volume = 100;

    public static VolumeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lightplay", Context.MODE_PRIVATE);
        enabled = prefs.getBoolean("sound_enabled", true);
        vibrateEnabled = prefs.getBoolean("vibrate_enabled", true);
        volume = prefs.getInt("volume", 100);
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // prefs stays null until init has run, so a change made before then lasts only for this
        // process.
        if (prefs != null) {
            prefs.edit().putBoolean("sound_enabled", enabled).apply();
        }
    }

    public synchronized void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
        if (prefs != null) {
            prefs.edit().putBoolean("vibrate_enabled", vibrateEnabled).apply();
        }
    }

    public synchronized void setVolume(int volume) {
        // Clamped to 0..100 before it is kept and saved, so 150 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
        if (prefs != null) {
            prefs.edit().putInt("volume", this.volume).apply();
        }
    }
}
