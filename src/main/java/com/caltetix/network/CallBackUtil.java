package com.caltetix.network;

/**
 * Result of one request made through this package's {@link UrlHttpUtil}; the same contract as
 * com.cloud.network.CallBackUtil, whose RequestUtil runs the requests.
 */
public abstract class CallBackUtil<T> extends com.cloud.network.CallBackUtil<T> {

    /** Takes the response body as text. */
    public abstract static class CallBackString extends CallBackUtil<String> {
    }
}
