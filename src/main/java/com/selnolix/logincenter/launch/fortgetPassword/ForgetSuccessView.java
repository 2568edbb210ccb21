/*
 * Shows the final screen of password recovery, inflated once in init. When loaded, it waits one
 * second on the shared handler from Utils.getCommonSubHandler, then calls
 * CommonUtils.notifyUserInfoChanged and finishes the hosting activity. It offers no focus views
 * and refuses back navigation.
 */
package com.selnolix.logincenter.launch.fortgetPassword;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.launch.Utils;
import com.selnolix.logincenter.utils.CommonUtils;

public class ForgetSuccessView extends BaseView {

    private LinearLayout mLinearLayout;

    public ForgetSuccessView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    public void afterLoadPerform() {

        // After a 1000 ms delay, user info is reported as changed with the value 1 and the
        // activity is finished, so this screen stays visible for about a second.
        Utils.getCommonSubHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                CommonUtils.notifyUserInfoChanged(mActivity, 1);

                mActivity.finish();
            }
        }, 1000);
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getBackFocusView() {
        return null;
    }

    @Override
    public View getEnterFocusView() {
        return null;
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    public void init() {
        if (mLinearLayout != null) {
            return;
        }

        mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.forget3, mRootView, false);
    }

    @Override
    public Boolean isAllowBack() {
        return false;
    }

}
