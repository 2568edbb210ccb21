/*
 * Carries one game-controller input sample: six axis bytes, a hat-switch byte, two byte arrays for
 * buttons and a handle, all set in the constructor. deviceID is set only through setDeviceID. The
 * two motion flags and stickType are public fields that callers write directly.
 */
package com.cloud.cyber.bean;

import java.util.Arrays;

public  class JoyEvent {
    /**
     * The constructor does not set this, so it stays 0 until setDeviceID is called.
     */
    private int deviceID;
    public byte uX;
    public byte uY;
    public byte uZ;
    public byte uRx;
    public byte uRy;
    public byte uRz;
    public  byte uHatSwitch ;
    /**
     * The constructor assigns this array reference as given, without copying it. Changes the
     * caller later makes to that array show up here.
     */
    public  byte[] button;
    public int handle;
    public byte[] btn_state;
    public  boolean hasLTRTMotion;
    public  boolean hasGASBMotion;
    public  byte  stickType  =0;

    public JoyEvent(byte x, byte y, byte z, byte rx, byte ry, byte rz, byte hatswitch, byte[] button, byte[] btn_state , int handle) {
        this.uX = x;
        this.uY = y;
        this.uZ = z;
        this.uRx = rx;
        this.uRy = ry;
        this.uRz = rz;
        this.uHatSwitch = hatswitch;
        this.button = button;
        this.handle = handle;
        // Both branches of the conditional produce the argument itself, so the array is stored as
        // passed, and a null argument leaves the field null.
        this.btn_state = btn_state!=null ? btn_state : null;
    }

    public byte[] getBtn_state() {
        return btn_state;
    }

    public byte[] getButton() {
        return button;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public int getHandle() {
        return handle;
    }

    public byte getuHatSwitch() {
        return uHatSwitch;
    }

    public byte getuRx() {
        return uRx;
    }

    public byte getuRy() {
        return uRy;
    }

    public byte getuRz() {
        return uRz;
    }

    public byte getuX() {
        return uX;
    }

    public byte getuY() {
        return uY;
    }

    public byte getuZ() {
        return uZ;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public String toString() {
        // btn_state is not part of the output. The button array is printed element by element
        // through Arrays.toString.
        return "JoyEvent{" +
                "deviceID=" + deviceID +
                ", uX=" + uX +
                ", uY=" + uY +
                ", uZ=" + uZ +
                ", uRx=" + uRx +
                ", uRy=" + uRy +
                ", uRz=" + uRz +
                ", uHatSwitch=" + uHatSwitch +
                ", button=" + Arrays.toString(button) +
                ", handle=" + handle +
                ", hasLTRTMotion=" + hasLTRTMotion +
                ", hasGASBMotion=" + hasGASBMotion +
                ", stickType=" + stickType +
                '}';
    }
}
