package com.calbetra.agileplugin.component;

import android.app.Application;

/**
 * Application base of a plugin package. Run on its own, it is a plain Application.
 */
public class AgilePluginApplication extends Application {
}
