/*
 * Default channel bridge: it reports itself unsupported, passes the auth check when a token is
 * stored, opens PbPayActivity for payments and frees helpers on release.
 */
package cn.egame.terminal.cloudtv.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.pay.PbPayActivity;

import unnamed.TokenStore;
import unnamed.HostHelper;
import unnamed.ReleaseHelper;

public class ChannelBridge extends AbsChannelBridge {
    private Context context2;

    @Override
    public boolean isSupported() {
        return false;
    }

    public ChannelBridge(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public void checkAuth(Context context, ChannelCallback callback) {
        // Only the token's presence is checked; onSuccess receives an empty code.
        if (TextUtils.isEmpty(TokenStore.getToken(context2))) {
            callback.onFailed();
        } else {
            callback.onSuccess("");
        }
    }

    @Override
    public void release() {
        super.release();
        ReleaseHelper.release(context2);
        HostHelper.release("log.service.example");
    }

    @Override
    public void startPay(Activity activity, Bundle params, boolean fromWeb) {
        // For a null or finishing activity nothing starts and the caller gets no result.
        if (null != activity && !activity.isFinishing()) {
            Intent intent = new Intent(activity, PbPayActivity.class);
            intent.putExtra("key_bundle", params);
            intent.putExtra("from_web", fromWeb);
            // The result returns to the activity's onActivityResult with request code 1000; the
            // extras carry params under key_bundle and fromWeb under from_web.
            activity.startActivityForResult(intent, 1000);
        }
    }
}
