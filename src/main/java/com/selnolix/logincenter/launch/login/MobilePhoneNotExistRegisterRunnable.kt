/*
 * Singleton Runnable that switches the current view to RegisterFirstView, doing nothing if
 * ViewFactory gives no instance.
 */
package com.selnolix.logincenter.launch.login

import com.selnolix.logincenter.launch.ViewFactory
import com.selnolix.logincenter.launch.register.RegisterFirstView

internal object MobilePhoneNotExistRegisterRunnable : Runnable {

    override fun run() {

        ViewFactory.getInstance()?.setCurrentView(RegisterFirstView::class.java)
    }
}
