/*
 * Static native entry points into the moonlight-core library, which loads when the class is first
 * initialised; a missing library makes that initialisation throw UnsatisfiedLinkError. The methods
 * send controller, keyboard and mouse input and set the bit rate. They also read received byte
 * counts, look up an external IPv4 address through a STUN server, and interrupt, stop or clean up
 * the connection.
 */
package com.limelight.lightstream.jni;

/**
 * Java side of the streaming core's native library (moonlight-core): input, bit rate, traffic
 * counters and connection control of the running stream.
 */
public class MoonBridge {

    static {
        System.loadLibrary("moonlight-core");
    }

    /**
     * Java short and byte are signed, so stick and trigger values above 32767 or 127 must be
     * passed in their negative two's-complement form.
     */
    public static native void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger,
                                                  short leftStickX, short leftStickY, short rightStickX, short rightStickY);

    public static native void sendMultiControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                                       byte leftTrigger, byte rightTrigger,
                                                       short leftStickX, short leftStickY, short rightStickX, short rightStickY);

    public static native void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier);

    public static native void sendMouseButton(byte buttonEvent, byte mouseButton);

    public static native void sendMouseMove(short deltaX, short deltaY, byte moveType);

    public static native void sendMousePosition(byte positionType, byte mouseButton, byte buttonEvent, byte moveType, short x, short y);

    public static native void sendMouseScroll(byte scrollClicks);

    public static native void sendBitRate(int bitRate);

    /** Bytes received so far on the given stream channel. */
    public static native long getReceiveBytes(int channel);

    /**
     * Takes a STUN host name and port and returns the address as a string.
     */
    public static native String findExternalAddressIP4(String stunHostName, int stunPort);

    public static native void interruptConnection();

    public static native void stopConnection();

    public static native void cleanupBridge();
}
