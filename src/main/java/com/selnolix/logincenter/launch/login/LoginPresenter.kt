package com.selnolix.logincenter.launch.login

import android.app.Activity
import com.google.gson.Gson
import com.selnolix.logincenter.CallBack
import com.selnolix.logincenter.LoginCenter
import com.selnolix.logincenter.dataloader.data.Msg
import com.selnolix.logincenter.launch.Utils
import com.selnolix.logincenter.launch.ViewFactory
import com.selnolix.logincenter.poll.TimeoutCallBack
import com.selnolix.logincenter.wrapper.AbsWrapper
import unnamed.QrCodeEncoder

/**
 * The login screen's presenter: asks the login centre in use for the login QR code, draws it and
 * hands it to the view, then listens for the scan: a scan shows ScanSuccessView, a login closes
 * the screen, and the end of polling without either tells the registered time-out callback.
 */
class LoginPresenter private constructor(val activity: Activity) {

    var pollCallBack: TimeoutCallBack? = null
        private set

    fun registerPollCallBack(callBack: TimeoutCallBack?) {
        pollCallBack = callBack
    }

    fun getTwoDimenCode(view: ChooseLoginWayView) {
        val loginCenter = AbsWrapper.sInstance as? LoginCenter
        if (loginCenter == null) {
            Utils.getsUiHandler().post(ShowTwoDimenCodeRunnable(view, false, null))
            return
        }
        loginCenter.getLoginQRCodeUrl(object : CallBack<String> {
            override fun onComplete(data: String?) {
                val bitmap = if (data.isNullOrEmpty()) null else QrCodeEncoder.encode(data, 400, 400, 1)
                Utils.getsUiHandler().post(ShowTwoDimenCodeRunnable(view, bitmap != null, bitmap))
                if (bitmap != null) {
                    listenForScan(loginCenter)
                }
            }

            override fun onError(errorMessage: String?) {
                Utils.getsUiHandler().post(ShowTwoDimenCodeRunnable(view, false, null))
            }
        })
    }

    private fun listenForScan(loginCenter: LoginCenter) {
        loginCenter.setUserLoginListener(object : CallBack<String> {
            override fun onComplete(data: String?) {
                val msg = if (data.isNullOrEmpty()) null else Gson().fromJson(data, Msg::class.java)
                when (msg?.code) {
                    SCANNED -> ViewFactory.getInstance()?.setCurrentView(ScanSuccessView::class.java)
                    LOGGED_IN -> {
                        loginCenter.cancelUserLoginListener()
                        activity.finish()
                    }
                }
            }

            override fun onError(errorMessage: String?) {
                val msg = try {
                    Gson().fromJson(errorMessage, Msg::class.java)
                } catch (e: RuntimeException) {
                    null
                }
                if (msg?.code == POLL_TIME_OUT) {
                    // The polling manager keeps its polling time to itself.
                    pollCallBack?.onTimeout(0)
                }
            }
        })
    }

    companion object {
        private const val SCANNED = 1
        private const val LOGGED_IN = 2
        private const val POLL_TIME_OUT = -1003


        private var instance: LoginPresenter? = null

        /** The presenter of [activity]'s login screen, made anew for another activity. */
        @Synchronized
        fun getInstance(activity: Activity?): LoginPresenter? {
            if (activity == null) {
                return instance
            }
            if (instance?.activity !== activity) {
                instance = LoginPresenter(activity)
            }
            return instance
        }
    }
}
