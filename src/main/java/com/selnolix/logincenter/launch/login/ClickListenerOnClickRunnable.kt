/*
 * Runnable that asks the presenter to fetch a QR code for the listener's view, skipped when no
 * presenter instance exists.
 */
package com.selnolix.logincenter.launch.login

class ClickListenerOnClickRunnable internal constructor(private val listener: ChooseLoginWayView.ClickListener) :
    Runnable {

    override fun run() {
        LoginPresenter.getInstance(listener.view.mActivity)?.getTwoDimenCode(listener.view)
    }
}
