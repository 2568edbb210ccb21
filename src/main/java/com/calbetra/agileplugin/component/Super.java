package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;

/**
 * Runs the host activity's own (framework) implementation of a callback for a plugin activity.
 * The host exposes each one as a public method of the same name with a leading "_" (as it does
 * for _requestWindowFeature); a host without it, or a failing call, gives no result (false/null).
 */
final class Super {

    private Super() {
    }

    private static Object call(Activity host, String name, Class<?>[] types, Object... args) {
        try {
            Method method = host.getClass().getMethod("_" + name, types);
            return method.invoke(host, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean callBoolean(Activity host, String name, Class<?>[] types, Object... args) {
        Object result = call(host, name, types, args);
        return result instanceof Boolean && (Boolean) result;
    }

    static void onRestoreInstanceState(Activity host, Bundle state) {
        call(host, "onRestoreInstanceState", new Class<?>[]{Bundle.class}, state);
    }

    static void onCreate(Activity host, Bundle state) {
        call(host, "onCreate", new Class<?>[]{Bundle.class}, state);
    }

    static void onPostCreate(Activity host, Bundle state) {
        call(host, "onPostCreate", new Class<?>[]{Bundle.class}, state);
    }

    static void onStart(Activity host) {
        call(host, "onStart", new Class<?>[0]);
    }

    static void onRestart(Activity host) {
        call(host, "onRestart", new Class<?>[0]);
    }

    static void onResume(Activity host) {
        call(host, "onResume", new Class<?>[0]);
    }

    static void onPostResume(Activity host) {
        call(host, "onPostResume", new Class<?>[0]);
    }

    static void onPause(Activity host) {
        call(host, "onPause", new Class<?>[0]);
    }

    static void onStop(Activity host) {
        call(host, "onStop", new Class<?>[0]);
    }

    static void onDestroy(Activity host) {
        call(host, "onDestroy", new Class<?>[0]);
    }

    static void onSaveInstanceState(Activity host, Bundle outState) {
        call(host, "onSaveInstanceState", new Class<?>[]{Bundle.class}, outState);
    }

    static void onConfigurationChanged(Activity host, Configuration config) {
        call(host, "onConfigurationChanged", new Class<?>[]{Configuration.class}, config);
    }

    static void onLowMemory(Activity host) {
        call(host, "onLowMemory", new Class<?>[0]);
    }

    static void onTrimMemory(Activity host, int level) {
        call(host, "onTrimMemory", new Class<?>[]{int.class}, level);
    }

    static void onAttachFragment(Activity host, Fragment fragment) {
        call(host, "onAttachFragment", new Class<?>[]{Fragment.class}, fragment);
    }

    static void onWindowAttributesChanged(Activity host, WindowManager.LayoutParams params) {
        call(host, "onWindowAttributesChanged", new Class<?>[]{WindowManager.LayoutParams.class}, params);
    }

    static boolean dispatchKeyEvent(Activity host, KeyEvent event) {
        return callBoolean(host, "dispatchKeyEvent", new Class<?>[]{KeyEvent.class}, event);
    }

    static boolean dispatchKeyShortcutEvent(Activity host, KeyEvent event) {
        return callBoolean(host, "dispatchKeyShortcutEvent", new Class<?>[]{KeyEvent.class}, event);
    }

    static boolean dispatchTouchEvent(Activity host, MotionEvent ev) {
        return callBoolean(host, "dispatchTouchEvent", new Class<?>[]{MotionEvent.class}, ev);
    }

    static boolean dispatchTrackballEvent(Activity host, MotionEvent ev) {
        return callBoolean(host, "dispatchTrackballEvent", new Class<?>[]{MotionEvent.class}, ev);
    }

    static boolean dispatchGenericMotionEvent(Activity host, MotionEvent ev) {
        return callBoolean(host, "dispatchGenericMotionEvent", new Class<?>[]{MotionEvent.class}, ev);
    }

    static boolean dispatchPopulateAccessibilityEvent(Activity host, AccessibilityEvent event) {
        return callBoolean(host, "dispatchPopulateAccessibilityEvent", new Class<?>[]{AccessibilityEvent.class}, event);
    }

    static boolean onKeyDown(Activity host, int keyCode, KeyEvent event) {
        return callBoolean(host, "onKeyDown", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    static boolean onKeyLongPress(Activity host, int keyCode, KeyEvent event) {
        return callBoolean(host, "onKeyLongPress", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    static boolean onKeyUp(Activity host, int keyCode, KeyEvent event) {
        return callBoolean(host, "onKeyUp", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    static boolean onKeyMultiple(Activity host, int keyCode, int repeatCount, KeyEvent event) {
        return callBoolean(host, "onKeyMultiple", new Class<?>[]{int.class, int.class, KeyEvent.class}, keyCode, repeatCount, event);
    }

    static void onBackPressed(Activity host) {
        call(host, "onBackPressed", new Class<?>[0]);
    }

    static boolean onKeyShortcut(Activity host, int keyCode, KeyEvent event) {
        return callBoolean(host, "onKeyShortcut", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    static boolean onTouchEvent(Activity host, MotionEvent event) {
        return callBoolean(host, "onTouchEvent", new Class<?>[]{MotionEvent.class}, event);
    }

    static boolean onTrackballEvent(Activity host, MotionEvent event) {
        return callBoolean(host, "onTrackballEvent", new Class<?>[]{MotionEvent.class}, event);
    }

    static boolean onGenericMotionEvent(Activity host, MotionEvent event) {
        return callBoolean(host, "onGenericMotionEvent", new Class<?>[]{MotionEvent.class}, event);
    }

    static View onCreateView(Activity host, View parent, String name, Context context, AttributeSet attrs) {
        return (View) call(host, "onCreateView", new Class<?>[]{View.class, String.class, Context.class, AttributeSet.class}, parent, name, context, attrs);
    }
}
