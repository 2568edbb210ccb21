/*
 * Singleton Runnable whose run returns at once, doing nothing.
 */
package com.selnolix.logincenter.launch.login

internal object MobilePhoneNotExistBackRunnable : Runnable {
    override fun run() {
    }
}
