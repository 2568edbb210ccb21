package cn.egame.terminal.cloudtv.activitys;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import cn.egame.terminal.cloudtv.app.EgameApplication;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.dialog.EgameLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseFragment;

/**
 * Base of the app's screens: a loading dialog, the data-source tags of the page, and a stack of
 * fragments shown one at a time in a container view.
 */
public class BaseActivity extends FragmentActivity {

    /** The fragments added with addFragment, oldest first; the last one is shown. */
    protected List<BaseFragment> mFragments = new ArrayList<>();

    /** Whether setupWindow hides the status bar; a screen clears it before calling super. */
    protected boolean fullScreen = true;
    /** Cleared by a screen's resetState before the base reset runs. */
    protected boolean resetEnabled = true;
    protected boolean resetFlag = true;
    /** Set while a pay page is stopped; onPayPageStop clears it. */
    protected boolean pageStopFlag;
    /** The screen's log tag. */
    protected String tag = getClass().getSimpleName();

    private int fragmentContainerId;
    private Dialog loadingDialog;
    private int dsFrom;
    private String dsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        onWindowBackground();
    }

    /** When false the screen keeps its own background instead of the skin's. */
    protected boolean windowBackgroundEnabled = true;

    /** Gives the window the skin's background picture, unless windowBackgroundEnabled is off. */
    protected void onWindowBackground() {
        if (windowBackgroundEnabled) {
            unnamed.SkinManager.getInstance().applyBackground(this);
        }
    }

    /** Keeps the screen on and, while fullScreen is set, hides the status bar. */
    public void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The tag the screen logs under. */
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public EgameApplication getEgameApplication() {
        return (EgameApplication) getApplication();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new EgameLoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        hideLoadingDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void dismissLoading() {
        hideLoadingDialog();
    }

    /** Authenticates the user's member package; the result (100 or -101) is logged, then handed on. */
    public void checkAuth(String userId, String type, DSFrom from, AuthCallback.AuthResultListener listener) {
        AuthManager.authenticate(this, type, from, new AuthResultForwarder(listener));
    }

    /** Authenticates the member package again (after a login or a binding); the result is logged. */
    public void checkVipAuth(String userId, String type, DSFrom from) {
        AuthManager.authenticate(this, type, from, AuthResultLogger.INSTANCE);
    }

    /** Authenticates after an exchange code was activated, so the new time counts at once. */
    public void reportActivation(String userId, String type, DSFrom from, AuthCallback.AuthResultListener listener) {
        checkAuth(userId, type, from, listener);
    }

    /** The result of a request the screen made; screens that make one override it. */
    public void onResult(int code, Object extra) {
    }

    /** Resets the screen's state; resetEnabled and resetFlag are set again for the next reset. */
    public void resetState() {
        resetEnabled = true;
        resetFlag = true;
    }

    /** Asks a user who is not logged in to log in: opens the login screen with the page's source. */
    public void showLoginGuide(DSFrom from) {
        startActivity(new Intent().setClassName(this, "cn.egame.terminal.cloudtv.user.EgameloginActivity")
                .putExtra("ds_from", from));
    }

    /** Called when the login screen that this screen opened has given its result. */
    public void onLoginResultReceived() {
    }

    /** Loads the screen's data; screens that load any override it. */
    protected void initData() {
    }

    public void dismissProgress() {
        hideLoadingDialog();
    }

    public EgameApplication _getApplication() {
        return getEgameApplication();
    }

    public void finishActivity() {
        finish();
    }

    /** Leaves the screen without a result. */
    public void exitActivity() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Called when a pay page stops. */
    public void onPayPageStop() {
        pageStopFlag = false;
    }

    /** Called before a pay page finishes with its result: hides what it still shows. */
    public void prepareFinish() {
        hideLoadingDialog();
    }

    public void _setResult(int resultCode) {
        setResult(resultCode);
    }

    public void _setResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    public void setDsFrom(int from) {
        dsFrom = from;
    }

    public void setDsId(String id) {
        dsId = id;
    }

    public int getDsFrom() {
        return dsFrom;
    }

    public String getDsId() {
        return dsId;
    }

    /** The view that addFragment puts fragments into. */
    public void setFragmentContainer(int containerId) {
        fragmentContainerId = containerId;
    }

    /** Creates the fragment with the arguments, shows it over the current one and pushes it. */
    public void addFragment(Class<? extends BaseFragment> fragmentClass, Bundle args) {
        BaseFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass.getName(), e);
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BaseFragment top = getTopFragment();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(fragmentContainerId, fragment, fragmentClass.getName());
        transaction.commitAllowingStateLoss();
        mFragments.add(fragment);
    }

    public void openFragment(Class<? extends BaseFragment> fragmentClass, Bundle args) {
        addFragment(fragmentClass, args);
    }

    /** The fragment on top of the stack, or null when none was added. */
    public BaseFragment getTopFragment() {
        return mFragments.isEmpty() ? null : mFragments.get(mFragments.size() - 1);
    }

    /** Removes the top fragment and shows the one under it; the last one closes the screen. */
    public void popFragment() {
        BaseFragment top = getTopFragment();
        if (top == null) {
            return;
        }
        mFragments.remove(top);
        BaseFragment next = getTopFragment();
        if (next == null) {
            finish();
            return;
        }
        getFragmentManager().beginTransaction().remove(top).show(next).commitAllowingStateLoss();
    }

    /** Called when the game that a playing page shows has ended; subclasses reset that page. */
    public void resetPlayingFragment() {
    }

    @Override
    public void onBackPressed() {
        if (mFragments.size() > 1) {
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
