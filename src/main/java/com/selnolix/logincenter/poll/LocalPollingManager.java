/*
 * Runs a timed polling loop that reports each poll result straight to a CallBack instead of going
 * through an event bus. startPoll raises a generation number and starts a background loop that,
 * every mPollInterval seconds, hands one GET of the poll URL to a separate worker and then sleeps,
 * so a slow request does not hold up the next tick. Each worker's result reaches the callback only
 * while its generation is still current. A successful result goes to onComplete; a failure gives
 * onError with a JSON Msg, then onComplete(null). When the summed intervals reach mPollTime the
 * loop returns "time_out", which is reported the same way with code -1003.
 */
package com.selnolix.logincenter.poll;

import android.content.Context;

import com.google.gson.Gson;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.utils.CommonUtils;

import java.io.File;

public class LocalPollingManager {

    private Context mContext;
    private int mPollTime;
    private int mPollInterval;
    /**
     * volatile so the background loop sees stopPoll's write on its next check.
     */
    private volatile boolean mRun;
    /**
     * Raised on each startPoll; captured values let stale loops and request workers recognise they
     * are outdated and stay silent.
     */
    private volatile int mPollGeneration;

    public LocalPollingManager(Context context) {
        mContext = context;
        mPollTime = 300;
        mPollInterval = 3;
        mRun = false;
    }

    private String getPollContextName() {
        // Returns the context's simple class name for log lines, or "null" when no context was
        // given.
        return (mContext != null && mContext.getClass() != null) ? mContext.getClass().getSimpleName() : "null";
    }

    public int getPollInterval() {
        return mPollInterval;
    }

    public int getPollTime() {
        return mPollTime;
    }

    public synchronized boolean isPolling() {
        return mRun;
    }

    public void setPollInterval(int interval) {
        mPollInterval = interval;
    }

    public void setPollTime(int duration) {
        mPollTime = duration;
    }

    public synchronized void startPoll(final String appId, final String appSecret, final CallBack<String> callBack) {
        // Restarting stops the current loop first; the generation bump ensures the old loop and
        // its pending requests stop reporting.
        if(mRun) {
            stopPoll();
        }
        mRun = true;
        final int generation = ++mPollGeneration;
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<String>() {
            @Override
            public String doInBackground() {
                int countTime = 0;
                while (mRun && generation == mPollGeneration){
                    LogUtil.vChen("","-----------------"+getPollContextName()+" start poll --------------");
                    // The device ID is read on every tick; after its first success CommonUtils
                    // returns a cached value.
                    final String pollUrl = BusinessConstant.INSTANCE.getPOLL_URL() + File.separator + CommonUtils.getDeviceId(mContext.getApplicationContext()) + File.separator + appId + File.separator + appSecret;
                    // The request runs on its own worker, so the loop does not wait for it and
                    // several requests can be in flight at once.
                    AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
                        @Override
                        public NetResult doInBackground() {
                            try {
                                return NetRequests.getInstance(mContext).get(pollUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A thrown exception becomes a null result, which onPostExecute drops
                            // without calling the callback.
                            return null;
                        }

                        @Override
                        public void onPostExecute(NetResult result) {
                            // Results from an earlier generation are dropped, so a restarted poll
                            // never sees replies from the old one.
                            if (result != null && generation == mPollGeneration) {
                                LogUtil.vChen("","---poll result is ---:" + new Gson().toJson(result));
                                if (NetRequests.getInstance(mContext).isSuccess(result)) {
                                    callBack.onComplete(result.getResponse());
                                }else {
                                    Msg msg = new Msg();
                                    msg.setCode(result.getBusinessCode());
                                    msg.setMessage(result.getResponse());
                                    // Each failure is reported twice: onError with the business
                                    // code and raw response as JSON, then onComplete(null).
                                    callBack.onError(new Gson().toJson(msg));
                                    callBack.onComplete(null);
                                }
                            }
                        }
                    });
                    try {
                        // Sleep happens after the request is dispatched, not after it finishes; an
                        // interrupt is only logged.
                        Thread.sleep(mPollInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countTime += mPollInterval;
                    // Defaults give a timeout after 100 ticks (3 s each, 300 s total).
                    if (countTime >= mPollTime) {
                        return "time_out";
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                // Only the current generation reports a timeout, so a superseded loop cannot stop
                // a newer poll.
                if(result != null && result.equals("time_out") && generation == mPollGeneration){
                    LogUtil.vChen("","qr code time out : " + mContext.toString());
                    stopPoll();
                    Msg msg = new Msg();
                    msg.setCode(-1003);
                    msg.setMessage(result);
                    // The timeout Msg carries code -1003 with the message "time_out".
                    callBack.onError(new Gson().toJson(msg));
                    callBack.onComplete(null);
                }
            }
        });
    }

    public synchronized void stopPoll() {
        // The loop sees this on its next condition check, after the sleep in progress.
        mRun = false;
        LogUtil.vChen("","-----------------"+getPollContextName()+" stop poll ---------------");
    }
}
