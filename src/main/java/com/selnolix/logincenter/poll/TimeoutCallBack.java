package com.selnolix.logincenter.poll;

/**
 * Told when polling ends without an answer, with the polling time in seconds.
 */
public interface TimeoutCallBack {
    void onTimeout(int pollingTime);
}
