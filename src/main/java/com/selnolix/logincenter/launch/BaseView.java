/*
 * Base for screens drawn into a root ViewGroup of an Activity. Subclasses must supply init,
 * destroy, the view and its focus targets; the other hooks do nothing by default. A view can point
 * to the one before it through mBeforeView. sendMSG packs the sender's class name into a Bundle
 * for another view's dealWithMSG.
 */
package com.selnolix.logincenter.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.logincenter.dataloader.utils.LogUtil;

/**
 * 界面基类。
 */
public abstract class BaseView {
    public final static String MSG_BEFORE_VIEW_CLASS_NAME_STRING = "msg_before_view_class_name";

    public BaseView mBeforeView = null;
    public ViewGroup mRootView;
    public Activity mActivity;

    public Boolean doBackSelf() {
        return false;
    }

    public Bundle sendMSG() {
        Bundle bundle = new Bundle();
        // Uses the runtime class, so each subclass reports its own fully qualified name rather
        // than BaseView's.
        bundle.putString(MSG_BEFORE_VIEW_CLASS_NAME_STRING, getClass().getName());
        return bundle;
    }

    public void dealWithMSG(Bundle bundle) {

    }

    public BaseView(Activity mActivity, ViewGroup viewGroup) {
        this.mActivity = mActivity;
        this.mRootView = viewGroup;
    }

    public boolean isRoot() {
        return false;
    }

    public void beforeLoadPerform() {

    }

    public void afterLoadPerform() {

    }

    public abstract void init();



    public abstract void destroy();

    public abstract View getView();

    //code for touch back
    public void backPerform() {

    }

    //code for login before check out
    public void beforeCheckOutPerform() {

    }

    public void clearData() {
        LogUtil.vChen("_baseview", "清除界面数据。");
    }


    //后退动作的地方
    public abstract Boolean isAllowBack();
    public void doBack(){
    }

    public abstract View getBackFocusView();

    //code for view loged request focus
    public abstract View getEnterFocusView();
}
