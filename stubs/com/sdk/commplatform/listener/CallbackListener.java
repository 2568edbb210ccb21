/*
 * Stand-in for the Tianjin Unicom platform SDK's result callback (see Commplatform).
 */
package com.sdk.commplatform.listener;

public abstract class CallbackListener<T> {
    public abstract void callback(int resultCode, T result);
}
