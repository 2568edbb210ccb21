/*
 * Holds one input device's name, input source value, keyboard type and whether it can vibrate; the
 * fields have setters but no getters.
 */
package com.draletro.play.deviceInfo;

/**
 * A connected input device as reported to the server (JSON).
 */
public class GamePadEntity {
    private String name;
    private int source;
    private String keyboardType;
    private boolean vibrator;

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setVibrator(boolean vibrator) {
        this.vibrator = vibrator;
    }
}
