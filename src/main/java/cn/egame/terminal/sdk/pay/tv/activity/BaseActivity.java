package cn.egame.terminal.sdk.pay.tv.activity;

import com.calbetra.agileplugin.component.AgilePluginActivity;

/**
 * Base of the pay SDK's screens: each finds its views, fills its data and binds its listeners in
 * these three steps.
 */
public abstract class BaseActivity extends AgilePluginActivity {

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}
