package com.selnolix.logincenter.wrapper;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.wrapperImp.KKAccountManager;

/**
 * Base of the login centre: keeps the caller's context and the account manager that init picks
 * (see LoginCenter); clean releases both.
 */
public abstract class AbsWrapper {

    /** The login centre in use, cleared by clean. */
    public static AbsWrapper sInstance;

    protected final Context mContext;
    protected KKAccountManager mKKAccountManager;

    public AbsWrapper(Context context) {
        mContext = context;
        sInstance = this;
    }

    public abstract void init(String appId, String appKey, CallBack<Boolean> callBack);

    public abstract void clean();
}
