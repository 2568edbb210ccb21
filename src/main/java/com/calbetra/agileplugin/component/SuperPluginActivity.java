package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the plugin activities: holds the host activity and the application context a plugin
 * runs in. Until initContext sets them, mIsPluginMode is false and the activity runs as a normal
 * one.
 */
public abstract class SuperPluginActivity extends Activity {
    protected Activity mRealActivity;
    protected Context mApplication;
    protected boolean mIsPluginMode = false;
}
