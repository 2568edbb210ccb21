/*
 * Singleton Runnable that switches the current view to ForgetFirstView, doing nothing when
 * ViewFactory gives no instance.
 */
package com.selnolix.logincenter.launch.login

import com.selnolix.logincenter.launch.ViewFactory
import com.selnolix.logincenter.launch.fortgetPassword.ForgetFirstView

internal object WrongPassWordForgetRunnable : Runnable {

    override fun run() {

        ViewFactory.getInstance()?.setCurrentView(ForgetFirstView::class.java)
    }
}
