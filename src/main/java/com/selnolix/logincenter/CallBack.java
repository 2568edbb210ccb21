package com.selnolix.logincenter;

/**
 * Outcome of a login-centre operation: the result, or an error message.
 */
public interface CallBack<T> {

    void onComplete(T data);

    void onError(String errorMessage);
}
