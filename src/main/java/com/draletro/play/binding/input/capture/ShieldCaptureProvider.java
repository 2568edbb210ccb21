/*
 * Looks up InputManager.setCursorVisibility and the relative mouse axis constants by reflection
 * once, at class load, and records in a static flag whether all were found. isSupported() exposes
 * that flag. Each instance shows the cursor in onRun and hides it in onFinish by invoking the
 * found method on the context's input service.
 */
package com.draletro.play.binding.input.capture;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.SimpleLifecycleCallbacks;

public class ShieldCaptureProvider extends SimpleLifecycleCallbacks {
    private static Method setCursorVisibilityMethod;
    private static boolean supported;

    static {
        // Any missing method or field, or a failed read, sets supported to false; the method
        // reference may then be null, so callers should check isSupported() before using
        // instances.
        try {
            setCursorVisibilityMethod = InputManager.class.getMethod("setCursorVisibility", boolean.class);
            Field XField = MotionEvent.class.getField("AXIS_RELATIVE_X");
            Field YField = MotionEvent.class.getField("AXIS_RELATIVE_Y");
            // Reading the axis constants verifies that relative mouse axes are available
            ((Integer) XField.get(null)).intValue();
            ((Integer) YField.get(null)).intValue();
            supported = true;
        } catch (Exception e) {
            supported = false;
        }
    }

    private Context context;

    public ShieldCaptureProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the invocation succeeds, and false after printing the stack trace when it
     * throws or access is refused.
     */
    private boolean setCursorVisible(boolean visibility) {
        try {
            setCursorVisibilityMethod.invoke(context.getSystemService(Context.INPUT_SERVICE), visibility);
            return true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupported() {
        return supported;
    }

    @Override
    public void onRun() {
        super.onRun();
        setCursorVisible(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        setCursorVisible(false);
    }
}
