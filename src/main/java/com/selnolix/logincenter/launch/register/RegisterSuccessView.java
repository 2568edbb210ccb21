/*
 * Shows the fixed register-done layout, inflated once in init and dropped in destroy.
 */
package com.selnolix.logincenter.launch.register;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.launch.BaseView;

/**
 * The last register step: the account is made.
 */
public class RegisterSuccessView extends BaseView {

    private ViewGroup mLayout;

    public RegisterSuccessView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    public void init() {
        // Inflated only while mLayout is null, so a repeated init keeps the same layout.
        if (mLayout == null) {
            mLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.register3, mRootView, false);
        }
    }

    @Override
    public void destroy() {
        mLayout = null;
    }

    @Override
    public View getView() {
        return mLayout;
    }

    /**
     * Returns false, unlike ChooseLoginWayView, so this screen does not allow back.
     */
    @Override
    public Boolean isAllowBack() {
        return false;
    }

    /**
     * No focus target is given, either on coming back or on entering.
     */
    @Override
    public View getBackFocusView() {
        return null;
    }

    @Override
    public View getEnterFocusView() {
        return null;
    }
}
