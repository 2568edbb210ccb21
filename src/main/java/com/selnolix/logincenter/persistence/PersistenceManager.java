/*
 * Process-wide entry point for token and profile storage. A lazily built singleton picks one
 * Persistence backend once, based on a channel check of the first context it receives, and
 * forwards every call to it. The forwarding methods are synchronized on the instance, so saves,
 * reads and clears from different threads run one at a time.
 */
package com.selnolix.logincenter.persistence;

import android.content.Context;

import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.UserInfo;
import com.selnolix.logincenter.utils.CommonUtils;

/**
 * 对外提供产品化的不同持久化管理。
 */
public class PersistenceManager {
    private final Context mContext;
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile PersistenceManager mInstance;
    private Persistence mPersistence;

    private boolean mIsOnKKChannel = false;

    private PersistenceManager(Context context) {
        mContext = context.getApplicationContext();
        // The backend is chosen only here, so later getInstance calls with other contexts never
        // change it.
        mIsOnKKChannel = CommonUtils.isSelnolixChannel(context);
        if (mIsOnKKChannel) {
            mPersistence = new KKChannelPersistence(context);
        } else {
            mPersistence = new LocalPersistence(context);
        }
    }

    public static PersistenceManager getInstance(Context context) {
        // A null context fails even when the instance already exists.
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        if (mInstance == null) {
            synchronized (PersistenceManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (mInstance == null) {
                    mInstance = new PersistenceManager(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Logs the request, then delegates. The backend decides how failures are reported.
     */
    public synchronized void clearAccessToken() {
        LogUtil.vChen("_logout", "--- clear access token file.");
        if (mPersistence != null) {
            mPersistence.clearAccessToken();
        }
    }

    public synchronized void clearUserInfo() {
        if (mPersistence != null) {
            mPersistence.clearUserInfo();
        }
    }

    /**
     * Returns whatever the backend yields, including null when nothing is stored.
     */
    public synchronized AccessToken getAccessToken() {
        if (mPersistence != null) {
            return mPersistence.getAccessToken();
        }
        return null;
    }

    public synchronized UserInfo getUserInfo() {
        if (mPersistence != null) {
            return mPersistence.getUserInfo();
        }
        return null;
    }



    public synchronized void saveAccessToken(AccessToken token) {
        if (mPersistence != null) {
            mPersistence.saveAccessToken(token);
        }
    }

    public synchronized void saveUserInfo(UserInfo info) {
        if (mPersistence != null) {
            mPersistence.saveUserInfo(info);
        }
    }

}
