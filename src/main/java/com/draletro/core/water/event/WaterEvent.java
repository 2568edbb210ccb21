package com.draletro.core.water.event;

/**
 * One event of the water (flow) report: event id, value, whether it is important, and its text.
 */
public class WaterEvent {
    public final int id;
    public final int value;
    public final boolean important;
    public final String message;

    private WaterEvent(int id, int value, boolean important, String message) {
        this.id = id;
        this.value = value;
        this.important = important;
        this.message = message;
    }

    public static WaterEvent getEnum(int id, int value, boolean important, String message) {
        return new WaterEvent(id, value, important, message);
    }
}
