/*
 * Single-method callback that is invoked to signal that something has finished.
 */
package com.controller.listener;

public interface FinishListener {

    void onFinish();
}
