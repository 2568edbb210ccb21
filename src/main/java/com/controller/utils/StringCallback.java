/*
 * Result sink for HttpRequester: body text on success, error text otherwise.
 */
package com.controller.utils;

public interface StringCallback {

    void onSuccess(String response);

    void onError(String error);
}
