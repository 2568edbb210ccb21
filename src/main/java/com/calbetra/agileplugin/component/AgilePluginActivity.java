/*
 * Runs one Activity subclass either as an ordinary Activity or inside a host Activity held in
 * mRealActivity. Each override checks mIsPluginMode. When it is false, the override calls the
 * platform version through super. When it is true, the override does one of three things: forwards
 * to the host, hands lifecycle and input callbacks to static Super methods with the host as first
 * argument, or returns a fixed value. initContext turns plugin mode on and must run before
 * lifecycle or view calls, because those plugin branches dereference mRealActivity. Theme,
 * LayoutInflater and some system-service lookups are handled here, so inflated views and theme
 * styles use this object's context while windows, fragments, intents and results belong to the
 * host.
 */
package com.calbetra.agileplugin.component;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 敏捷插件的Activity类。
 * 继承此类并实现相关的独特函数来实现一个插件化Activity。
 */
public abstract class AgilePluginActivity extends SuperPluginActivity {

    /**
     * Activity类型为"插件Activity"
     */
    public static final int ACTIVITY_TYPE_PLUGIN = 1;

    /**
     * Inflater used only in plugin mode. It is built on the first LAYOUT_INFLATER_SERVICE lookup
     * in getSystemService and then reused, so it stays null until a layout is first inflated.
     */
    private LayoutInflater mInflater;
    /**
     * Style resource last accepted by setTheme in plugin mode. 0 means none, so getTheme applies
     * no style when it first builds mTheme.
     */
    private int mThemeResource = 0;
    /**
     * Plugin-mode theme, created lazily by getTheme from the superclass theme. setTheme checks
     * whether it is still null to tell a first application from a later one.
     */
    private Resources.Theme mTheme = null;

    /**
     * Gives ACTIVITY_TYPE_PLUGIN (1) in both modes and for every subclass.
     */
    public int getActivityType() {
        return ACTIVITY_TYPE_PLUGIN;
    }

    /**
     * Switches this object into plugin mode. activity becomes the host that receives forwarded
     * calls, and appContext becomes the base context. _getApplication later casts that base
     * context to Application, so pass an Application if that method will be used.
     */
    public void initContext(Activity activity, Context appContext) {
        mRealActivity = activity;
        mApplication = appContext;
        attachBaseContext(mApplication);
        // Set last, after the base context is attached, so every override reached from here on
        // takes the plugin branch.
        mIsPluginMode = true;
    }

    /**
     * 设置插件化Activity的主题
     */
    public void setThemeResource(int theme) {
        // Goes through setTheme, so in plugin mode passing the resid already in mThemeResource
        // does nothing.
        setTheme(theme);
    }

    /**
     * 是否为插件化运行模式。
     * 返回false则表示运行在宿主Apk工程中，为true则表示运行在宿主Apk工程的插件工程中。
     */
    public boolean isPluginMode() {
        return mIsPluginMode;
    }

    /**
     * Returns the host's FragmentManager in plugin mode, so container ids in fragment transactions
     * are looked up in the host's view tree, which setContentView also fills.
     */
    public FragmentManager getFragmentManager() {
        if( !mIsPluginMode ) return super.getFragmentManager();
        return mRealActivity.getFragmentManager();
    }

    /**
     * In plugin mode this is the Intent held by the host, and setIntent below replaces the host's
     * copy as well.
     */
    public Intent getIntent() {
        if( !mIsPluginMode ) return super.getIntent();
        return mRealActivity.getIntent();
    }

    public void setIntent( Intent newIntent ) {
        if( !mIsPluginMode ) super.setIntent(newIntent);
        else  mRealActivity.setIntent(newIntent);
    }

    /**
     * The host's WindowManager, matching what getSystemService(WINDOW_SERVICE) gives in plugin
     * mode.
     */
    public WindowManager getWindowManager() {
        if( !mIsPluginMode ) return super.getWindowManager();
        return mRealActivity.getWindowManager();
    }

    public LoaderManager getLoaderManager() {
        if( !mIsPluginMode ) return super.getLoaderManager();
        return mRealActivity.getLoaderManager();
    }   

    public View getCurrentFocus() {
        if( !mIsPluginMode ) return super.getCurrentFocus();
        return mRealActivity.getCurrentFocus();
    }

    /**
     * In plugin mode the layout is inflated here and not by the host, so the id is resolved
     * against this object's resources rather than the host's.
     */
    public void setContentView(int layoutResID) {
        if( !mIsPluginMode ) super.setContentView(layoutResID);
        else {
            // LayoutInflater.from(this) calls this object's getSystemService, which returns the
            // cached clone bound to this object. With a null root, the root element's layout_
            // attributes are dropped, and the host's setContentView(View) gives the view
            // MATCH_PARENT in both directions.
            View emView = LayoutInflater.from(this).inflate(layoutResID, null);
            mRealActivity.setContentView(emView);
        }
    }

    public void setContentView(View view) {
        if( !mIsPluginMode ) super.setContentView(view);
        else {
            mRealActivity.setContentView(view);
        }
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if( !mIsPluginMode ) super.setContentView(view,params);
        else {
            mRealActivity.setContentView(view, params);
        }
    }

    /**
     * Adds the view to the host's content, alongside whatever setContentView placed there.
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if( !mIsPluginMode ) super.addContentView(view,params);
        else {
            mRealActivity.addContentView(view, params);
        }
    }

    /**
     * Plugin mode yields the host's Window. onApplyThemeResource relies on this to paint the host
     * window's background.
     */
    public Window getWindow() {
        if ( !mIsPluginMode ) return super.getWindow();
        return mRealActivity.getWindow();
    }

    // ----- 以下这些函数会在插件模式下被取代 --------

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // From here on, in plugin mode the lifecycle callbacks skip the superclass version and
        // call the matching static Super helper, passing the host and the callback's arguments.
        if( !mIsPluginMode ) super.onRestoreInstanceState(savedInstanceState);
        else Super.onRestoreInstanceState(mRealActivity,savedInstanceState);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses call super.onCreate as usual. In plugin mode that call reaches Super.onCreate
        // with the host, not Activity.onCreate.
        if( !mIsPluginMode ) super.onCreate(savedInstanceState);
        else Super.onCreate(mRealActivity,savedInstanceState);
    }   

    protected void onPostCreate(Bundle savedInstanceState) {
        if( !mIsPluginMode ) super.onPostCreate(savedInstanceState);
        else Super.onPostCreate(mRealActivity,savedInstanceState);
    }

    protected void onStart() {
        if( !mIsPluginMode ) super.onStart();
        else Super.onStart(mRealActivity);
    }

    protected void onRestart() {
        if( !mIsPluginMode ) super.onRestart();
        else Super.onRestart(mRealActivity);
    }

    /**
     * No-op in plugin mode. Unlike most lifecycle callbacks here, nothing is forwarded.
     */
    public void onStateNotSaved() {
        if( !mIsPluginMode ) super.onStateNotSaved();
    }

    protected void onResume() {
        if( !mIsPluginMode ) super.onResume();
        else Super.onResume(mRealActivity);
    }

    protected void onPostResume() {
        if( !mIsPluginMode ) super.onPostResume();
        else Super.onPostResume(mRealActivity);
    }

    protected void onPause() {
        if( !mIsPluginMode ) super.onPause();
        else Super.onPause(mRealActivity);
    }

    protected void onStop() {
        if( !mIsPluginMode ) super.onStop();
        else Super.onStop(mRealActivity);
    }

    protected void onDestroy() {
        if( !mIsPluginMode ) super.onDestroy();
        else Super.onDestroy(mRealActivity);
    }

    protected void onNewIntent( Intent intent ) {
        // In plugin mode nothing runs. Neither the superclass nor Super receives the new intent.
        if( !mIsPluginMode ) super.onNewIntent(intent);
    }

    protected void onSaveInstanceState(Bundle outState) {
        if( !mIsPluginMode ) super.onSaveInstanceState(outState);
        else Super.onSaveInstanceState(mRealActivity,outState);
    }

    /**
     * In plugin mode no keyboard shortcuts are added to data.
     */
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if( !mIsPluginMode ) super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if( !mIsPluginMode ) super.onConfigurationChanged(newConfig);
        else Super.onConfigurationChanged(mRealActivity,newConfig);
    }

    public void onLowMemory() {
        if( !mIsPluginMode ) super.onLowMemory();
        else Super.onLowMemory(mRealActivity);
    }

    public void onTrimMemory(int level) {
        if( !mIsPluginMode ) super.onTrimMemory(level);
        else Super.onTrimMemory(mRealActivity,level);
    }

    public void onAttachFragment(Fragment fragment) {
        if( !mIsPluginMode ) super.onAttachFragment(fragment);
        else Super.onAttachFragment(mRealActivity,fragment);
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if( !mIsPluginMode ) super.onWindowAttributesChanged(params);
        else Super.onWindowAttributesChanged(mRealActivity,params);
    }

    /**
     * Window attach and detach, onUserLeaveHint and onCreateThumbnail do nothing in plugin mode.
     * The thumbnail method then reports false, meaning nothing was drawn.
     */
    public void onAttachedToWindow() {
        if(!mIsPluginMode) super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        if( !mIsPluginMode ) super.onDetachedFromWindow();
    }

    protected void onUserLeaveHint() {
        if( !mIsPluginMode ) super.onUserLeaveHint();
    }

    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return (mIsPluginMode) ? false : super.onCreateThumbnail(outBitmap, canvas);
    }

    public int getChangingConfigurations() {
        if( !mIsPluginMode ) return super.getChangingConfigurations();
        // Reports the host's pending configuration changes, since the host is the Activity being
        // recreated.
        return mRealActivity.getChangingConfigurations();
    }

    public Object getLastNonConfigurationInstance() {
        if( !mIsPluginMode ) return super.getLastNonConfigurationInstance();
        // Returns what the host retained. In plugin mode this class's
        // onRetainNonConfigurationInstance gives null, so nothing comes back on this object's
        // behalf.
        return mRealActivity.getLastNonConfigurationInstance();
    }

    /**
     * Cursors are tied to the host's lifecycle in plugin mode, and stopManagingCursor below must
     * use the same host.
     */
    public void startManagingCursor(Cursor c) {
        if ( !mIsPluginMode ) super.startManagingCursor(c);
        else mRealActivity.startManagingCursor(c);
    }

    public void stopManagingCursor(Cursor c) {
        if ( !mIsPluginMode ) super.stopManagingCursor(c);
        else mRealActivity.stopManagingCursor(c);
    }

    public ActionBar getActionBar() {
        if (!mIsPluginMode) return super.getActionBar();
        else return mRealActivity.getActionBar();
    }

    public void setFinishOnTouchOutside(boolean finish) {
        if (!mIsPluginMode) super.setFinishOnTouchOutside(finish);
        else mRealActivity.setFinishOnTouchOutside(finish);
    }

    public void startActivity(Intent intent) {
        // In plugin mode the host launches the Activity, so it joins the host's task.
        if (!mIsPluginMode) super.startActivity(intent);
        else mRealActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // In plugin mode the request is made by the host, so the result is delivered to the host.
        // This object's onActivityResult is a no-op in that mode.
        if (!mIsPluginMode) super.startActivityForResult(intent,requestCode);
        else mRealActivity.startActivityForResult(intent,requestCode);
    }

    public void startActivities(Intent[] intents) {
        if( !mIsPluginMode ) super.startActivities(intents);
        else mRealActivity.startActivities(intents);
    }

    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        if( !mIsPluginMode ) return super.startActivityIfNeeded(intent,requestCode);
        return mRealActivity.startActivityIfNeeded(intent, requestCode);
    }

    public boolean startNextMatchingActivity(Intent intent) {
        if( !mIsPluginMode ) return super.startNextMatchingActivity(intent);
        return mRealActivity.startNextMatchingActivity(intent);
    }

    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        if( !mIsPluginMode ) super.startActivityFromChild(child, intent, requestCode);
        else mRealActivity.startActivityFromChild(child, intent, requestCode);
    }   

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if( !mIsPluginMode ) super.startActivityFromFragment(fragment,intent,requestCode);
        else mRealActivity.startActivityFromFragment(fragment, intent, requestCode);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Input dispatch and key, touch, trackball and generic-motion callbacks follow the
        // lifecycle pattern: in plugin mode the Super helper gets the host plus the event and
        // decides the return value.
        return (!mIsPluginMode) ? super.dispatchKeyEvent(event) : Super.dispatchKeyEvent(mRealActivity,event);
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return (!mIsPluginMode) ? super.dispatchKeyShortcutEvent(event) : Super.dispatchKeyShortcutEvent(mRealActivity,event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (!mIsPluginMode) ? super.dispatchTouchEvent(ev) : Super.dispatchTouchEvent(mRealActivity,ev);
    }

    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return (!mIsPluginMode) ? super.dispatchTrackballEvent(ev) : Super.dispatchTrackballEvent(mRealActivity,ev);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return (!mIsPluginMode) ? super.dispatchGenericMotionEvent(ev) : Super.dispatchGenericMotionEvent(mRealActivity,ev);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return (!mIsPluginMode) ? super.dispatchPopulateAccessibilityEvent(event) : Super.dispatchPopulateAccessibilityEvent(mRealActivity,event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        return (!mIsPluginMode) ? super.onKeyDown(keyCode, event) : Super.onKeyDown(mRealActivity,keyCode, event);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (!mIsPluginMode) ? super.onKeyLongPress(keyCode, event) : Super.onKeyLongPress(mRealActivity,keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (!mIsPluginMode) ? super.onKeyUp(keyCode, event) : Super.onKeyUp(mRealActivity,keyCode, event);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return (!mIsPluginMode) ? super.onKeyMultiple(keyCode, repeatCount, event) : Super.onKeyMultiple(mRealActivity,keyCode, repeatCount, event);
    }

    public void onBackPressed() {
        // Back press in plugin mode goes to Super with the host, not to Activity.onBackPressed, so
        // the default finishing is not run here.
        if(!mIsPluginMode) super.onBackPressed();
        else Super.onBackPressed(mRealActivity);
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return (!mIsPluginMode) ? super.onKeyShortcut(keyCode, event) : Super.onKeyShortcut(mRealActivity,keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return (!mIsPluginMode) ? super.onTouchEvent(event) : Super.onTouchEvent(mRealActivity,event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return (!mIsPluginMode) ? super.onTrackballEvent(event) : Super.onTrackballEvent(mRealActivity,event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return (!mIsPluginMode) ? super.onGenericMotionEvent(event) : Super.onGenericMotionEvent(mRealActivity,event);
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // In plugin mode these panel and menu callbacks return false without calling the
        // superclass: no panel is created, none is prepared and no selection is consumed.
        return (!mIsPluginMode) ? super.onCreatePanelMenu(featureId, menu) : false; 
    }

    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return (!mIsPluginMode) ? super.onPreparePanel(featureId, v, menu) : false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return (!mIsPluginMode) ? super.onMenuOpened(featureId, menu) : false;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return (!mIsPluginMode) ? super.onMenuItemSelected(featureId, item) : false;
    }

    public void onPanelClosed(int featureId, Menu menu) {
        // No-op in plugin mode.
        if( !mIsPluginMode ) super.onPanelClosed(featureId, menu);
    }

    public void invalidateOptionsMenu() {
        // In plugin mode, rebuilding, opening and closing the options menu act on the host's menu.
        if( !mIsPluginMode ) super.invalidateOptionsMenu();
        else mRealActivity.invalidateOptionsMenu();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // true tells the caller the menu may be shown. In plugin mode nothing is added to it
        // first, and onPrepareOptionsMenu below answers the same way.
        return (!mIsPluginMode) ? super.onCreateOptionsMenu(menu) : true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return (!mIsPluginMode) ? super.onPrepareOptionsMenu(menu) : true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // false in plugin mode marks the item as not handled here.
        return (!mIsPluginMode) ? super.onOptionsItemSelected(item) : false;
    }   

    public boolean onNavigateUp() {
        // Up navigation in plugin mode is reported as not done, and no parent Activity is started.
        return (!mIsPluginMode) ? super.onNavigateUp() : false;
    }

    public boolean onNavigateUpFromChild(Activity child) {
        return (!mIsPluginMode) ? super.onNavigateUpFromChild(child) : false;
    }

    public void onOptionsMenuClosed(Menu menu) {
        if(!mIsPluginMode) super.onOptionsMenuClosed(menu);
    }

    public void openOptionsMenu() {
        if(!mIsPluginMode) super.openOptionsMenu();
        else mRealActivity.openOptionsMenu();
    }

    public void closeOptionsMenu() {
        if(!mIsPluginMode) super.closeOptionsMenu();
        else mRealActivity.closeOptionsMenu();
    }

    public void registerForContextMenu(View view) {
        // Registering through the host makes the host the view's context-menu listener, so the
        // host's onCreateContextMenu is the one called. This object's version is a no-op in plugin
        // mode.
        if (!mIsPluginMode) super.registerForContextMenu(view);
        else mRealActivity.registerForContextMenu(view);
    }

    public void unregisterForContextMenu(View view) {
        if (!mIsPluginMode) super.unregisterForContextMenu(view);
        else mRealActivity.unregisterForContextMenu(view);
    }

    public void openContextMenu(View view) {
        if(!mIsPluginMode) super.openContextMenu(view);
        else mRealActivity.openContextMenu(view);
    }

    public void closeContextMenu() {
        if (!mIsPluginMode) super.closeContextMenu();
        else mRealActivity.closeContextMenu();
    }

    public boolean onContextItemSelected(MenuItem item) {
        return (!mIsPluginMode) ? super.onContextItemSelected(item) : false;
    }

    public void onContextMenuClosed(Menu menu) {
        if(!mIsPluginMode) super.onContextMenuClosed(menu);
    }

    public MenuInflater getMenuInflater() {
        // The inflater comes from the host, so menu resource ids are resolved against the host's
        // context.
        return (!mIsPluginMode) ? super.getMenuInflater() : mRealActivity.getMenuInflater();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // In plugin mode permission results are not handled here. _requestPermissions makes its
        // requests through the host, which receives the results.
        if(!mIsPluginMode) super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void setVisible(boolean visible) {
        // Shows or hides the host Activity as a whole.
        if(!mIsPluginMode) super.setVisible(visible);
        else mRealActivity.setVisible(visible);
    }

    /**
     * Check to see whether this activity is in the process of finishing, either because you called finish on it or someone else has requested that it finished.
     */
    public boolean isFinishing() {
        return (!mIsPluginMode) ? super.isFinishing() : mRealActivity.isFinishing();
    }

    /**
     * Check if this activity is being destroyed as part of a configuration change.
     */
    public boolean isChangingConfigurations() {
        return (!mIsPluginMode) ? super.isChangingConfigurations() : mRealActivity.isChangingConfigurations();
    }

    public void recreate() {
        // Recreates the host in plugin mode, and with it whatever content this object placed
        // there.
        if (!mIsPluginMode) super.recreate();
        else mRealActivity.recreate();
    }

    public void finish() {
        // In plugin mode this finishes the host Activity itself, not just this object's content.
        if (!mIsPluginMode) super.finish();
        else mRealActivity.finish();
    }

    public void finishFromChild(Activity child)  {
        if (!mIsPluginMode) super.finishFromChild(child);
        else mRealActivity.finishFromChild(child);
    }

    public void finishActivity(int requestCode) {
        if (!mIsPluginMode) super.finishActivity(requestCode);
        else mRealActivity.finishActivity(requestCode);
    }

    public PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
        if (!mIsPluginMode) return super.createPendingResult(requestCode, data, flags);
        else return mRealActivity.createPendingResult(requestCode, data, flags);
    }

    public void setRequestedOrientation(int requestedOrientation) {
        if (!mIsPluginMode) super.setRequestedOrientation(requestedOrientation);
        else mRealActivity.setRequestedOrientation(requestedOrientation);
    }

    public int getRequestedOrientation() {
        if (!mIsPluginMode) return super.getRequestedOrientation();
        else return mRealActivity.getRequestedOrientation();
    }

    public int getTaskId() {
        // Task queries and moveTaskToBack act on the host's task.
        if (!mIsPluginMode) return super.getTaskId();
        else return mRealActivity.getTaskId();
    }

    public boolean isTaskRoot() {
        if (!mIsPluginMode) return super.isTaskRoot();
        else return mRealActivity.isTaskRoot();
    }

    public boolean moveTaskToBack(boolean nonRoot) {
        if (!mIsPluginMode) return super.moveTaskToBack(nonRoot);
        else return mRealActivity.moveTaskToBack(nonRoot);
    }

    public String getLocalClassName() {
        // In plugin mode the names describe the host component, not this class.
        if (!mIsPluginMode) return super.getLocalClassName();
        else return mRealActivity.getLocalClassName();
    }

    public ComponentName getComponentName() {
        if (!mIsPluginMode) return super.getComponentName();
        else return mRealActivity.getComponentName();
    }

    public Activity getPluginActivity() {
        // Always this object, in either mode. Compare mRealActivity, which is the host.
        return this;
    }   

    @Override
    public void setTitle(CharSequence title) {
        // The title is shown by the host. onTitleChanged below is a no-op in plugin mode.
        if (!mIsPluginMode) super.setTitle(title);
        else mRealActivity.setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        if (!mIsPluginMode) super.onTitleChanged(title,color);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // This four-argument factory hook goes through Super with the host in plugin mode. The
        // three-argument one further down just returns null.
        return (!mIsPluginMode) ? super.onCreateView(parent, name, context, attrs) : Super.onCreateView(mRealActivity,parent, name, context, attrs);
    }

    public void onVisibleBehindCanceled() {
        if (!mIsPluginMode) super.onVisibleBehindCanceled();
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The action mode is started on the host's window in plugin mode. onActionModeStarted and
        // onActionModeFinished here stay silent then.
        if (!mIsPluginMode) return super.startActionMode(callback);
        else return mRealActivity.startActionMode(callback);
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // null in plugin mode asks the window to build its default action mode, as the
        // two-argument variant also does.
        if (!mIsPluginMode) return super.onWindowStartingActionMode(callback);
        else return null;
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (!mIsPluginMode) return super.onWindowStartingActionMode(callback,type);
        else return null;
    }

    public CharSequence onCreateDescription() {
        if (!mIsPluginMode) return super.onCreateDescription();
        else return null;
    }

    public Object onRetainNonConfigurationInstance() {
        // null in plugin mode: no object is kept across a configuration change for this object.
        if (!mIsPluginMode) return super.onRetainNonConfigurationInstance();
        else return null;
    }

    public void onUserInteraction() {
        // No-op in plugin mode, as are onContentChanged and onWindowFocusChanged.
        if (!mIsPluginMode) super.onUserInteraction();
    }

    public void onContentChanged() {
        if (!mIsPluginMode) super.onContentChanged();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mIsPluginMode) super.onWindowFocusChanged(hasFocus);
    } 

    public View onCreatePanelView(int featureId) {
        // null in plugin mode lets the window build its default panel view.
        if (!mIsPluginMode) return super.onCreatePanelView(featureId);
        else return null;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // No-op in plugin mode, since context menus are registered with the host.
        if (!mIsPluginMode) super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     *
     * @deprecated Old no-arguments version of {@link #onCreateDialog(int, Bundle)}.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        return (!mIsPluginMode) ? super.onCreateDialog(id) : null;
    }

    /**
     * Callback for creating dialogs that are managed (saved and restored) for you
     * by the activity. In plugin mode no dialog is created.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        return (!mIsPluginMode) ? super.onCreateDialog(id, args) : null;
    }

    /**
     * Old no-arguments version of {@link #onPrepareDialog(int, Dialog, Bundle)}.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (!mIsPluginMode) super.onPrepareDialog(id,dialog);
    }

    public boolean onSearchRequested() {
        // false in plugin mode: no search was started.
        return (!mIsPluginMode) ? super.onSearchRequested() : false;
    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // No-op in plugin mode, with the superclass skipped too.
        if (!mIsPluginMode) super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onChildTitleChanged(Activity childActivity,
            CharSequence title) {
        // No-op in plugin mode.
        if (!mIsPluginMode) super.onChildTitleChanged(childActivity,title);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A null result lets the inflater create the view itself in plugin mode.
        return (!mIsPluginMode) ? super.onCreateView(name, context, attrs) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (!mIsPluginMode) super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (!mIsPluginMode) super.onActionModeFinished(mode);
    }

    /**
     * 插件模式下，LayoutInflater以插件Activity为上下文克隆，窗口与搜索服务取自宿主Activity。
     */
    @Override
    public Object getSystemService(String name) {
        // Only three service names get special handling in plugin mode. Every other name falls
        // through to the superclass lookup.
        if (!mIsPluginMode) return super.getSystemService(name);
        else if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // The clone is made from the host's inflater and bound to this object, so views it
                // inflates get this object as their Context. It is built once and shared with
                // getLayoutInflater and LayoutInflater.from(this).
                mInflater = LayoutInflater.from(mRealActivity).cloneInContext(this);
            }
            return mInflater;
        } else if (WINDOW_SERVICE.equals(name) || SEARCH_SERVICE.equals(name)) {
            // Window and search services are the host's, so a WindowManager obtained here is the
            // one used by the host Activity rather than one from the base context.
            return mRealActivity.getSystemService(name);
        }
        return super.getSystemService(name);
    }

    public Application _getApplication() {
        // In plugin mode the base context attached by initContext is cast to Application. If that
        // context is not an Application, a ClassCastException is thrown.
        return (!mIsPluginMode) ? super.getApplication() : (Application) getBaseContext();
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (!mIsPluginMode) super.overridePendingTransition(enterAnim, exitAnim);
        else mRealActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    public LayoutInflater getLayoutInflater() {
        // LayoutInflater.from(this) resolves, through getSystemService, to the same cached
        // mInflater.
        return (!mIsPluginMode) ? super.getLayoutInflater() : LayoutInflater.from(this);
    }

    public void _setResult(int resultCode) {
        // The result is set on the host, so it reaches whoever started the host.
        if (!mIsPluginMode) super.setResult(resultCode);
        else mRealActivity.setResult(resultCode);
    }

    public void _setResult(int resultCode, Intent data) {
        if (!mIsPluginMode) super.setResult(resultCode, data);
        else mRealActivity.setResult(resultCode, data);
    }

    /**
     * 插件模式下通过反射调用宿主Activity的_requestWindowFeature。
     */
    public boolean _requestWindowFeature(int featureId) {
        // Stays false unless a call below succeeds.
        boolean ret = false;
        if (!mIsPluginMode) ret = super.requestWindowFeature(featureId);
        else {
            try {
                // getMethod finds only public methods, including inherited ones, so the host's
                // runtime class must have a public _requestWindowFeature(int).
                Method method = mRealActivity.getClass().getMethod("_requestWindowFeature", new Class[]{Integer.TYPE});
                // If the method is missing, inaccessible, throws, or returns null (which fails on
                // unboxing), the exception is caught and ret stays false.
                ret = (Boolean) method.invoke(mRealActivity, new Object[]{Integer.valueOf(featureId)});
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * 插件模式下应用主题样式，并把主题中的窗口背景设置到宿主窗口上。
     */
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        // In plugin mode the superclass is skipped. The style is applied directly, and the window
        // background is taken from it.
        if (!mIsPluginMode) super.onApplyThemeResource(theme, resid, first);
        else {
            // force is true, so the style's values overwrite attributes the theme already holds.
            theme.applyStyle(resid, true);
            TypedArray a = theme.obtainStyledAttributes(
                    new int[] {
                            android.R.attr.windowBackground,
                            android.R.attr.windowFullscreen,
                            android.R.attr.windowNoTitle,
                            android.R.attr.windowAnimationStyle
                    });
            // Index 0 is windowBackground. A result of 0 means the theme defines none, and the
            // host window keeps its current background.
            int backgroundId = a.getResourceId(0, 0);
            if (backgroundId != 0) {
                // getWindow() is the host's window in plugin mode. The drawable is looked up
                // through this object's getResources().
                getWindow().setBackgroundDrawable(getResources().getDrawable(backgroundId));
            }
            // Returns the TypedArray to the framework's pool. It must not be read afterwards.
            a.recycle();
        }

    }

    public void setTheme(int resid) {
        if(!mIsPluginMode) super.setTheme(resid);
        else {
            // An unchanged resid is skipped. Because mThemeResource starts at 0, setTheme(0) does
            // nothing in plugin mode.
            if (resid != mThemeResource) {
                // Assigned before getTheme() runs, so a lazy build inside getTheme already sees
                // the new style.
                mThemeResource = resid;
                // getTheme() is evaluated before mTheme == null. Trace for a first setTheme(R)
                // with mTheme null: getTheme creates mTheme and applies R with first true, then
                // the check sees non-null, so R is applied again with first false. On later calls
                // mTheme already exists and only the first-false application runs.
                onApplyThemeResource(getTheme(), mThemeResource, mTheme == null);
            }
        }
    }

    public Resources.Theme getTheme() {
        if(!mIsPluginMode) return super.getTheme();
        else {
            if (mTheme == null) {
                // The superclass theme becomes the base for the plugin theme, and later styles are
                // applied onto it.
                mTheme = super.getTheme();
                if (mThemeResource != 0) {
                    // Catches a style chosen by setTheme before any theme was built, applying it
                    // as the first application.
                    onApplyThemeResource(mTheme, mThemeResource, true); 
                }
            }
            return mTheme;
        }
    }

    public void _requestPermissions(String[] permissions, int requestCode) {
    	// requestPermissions exists only from API level 23. Below that this method does nothing,
    	// and no result callback follows.
    	if (Build.VERSION.SDK_INT >= 23) {
    		if(!mIsPluginMode) requestPermissions(permissions, requestCode);
    		else mRealActivity.requestPermissions(permissions, requestCode);
    	}
    }
}
