/*
 * Passes a poll timeout to the runnable's view, showing its QR timeout state and ignoring
 * pollingTime.
 */
package com.selnolix.logincenter.launch.login

import com.selnolix.logincenter.poll.TimeoutCallBack

class ShowTwoDimenCodeTimeoutCallBack(private val runnable: ShowTwoDimenCodeRunnable) :
    TimeoutCallBack {

    override fun onTimeout(pollingTime: Int) {
        runnable.view.showQrCodeTimeout()
    }
}
