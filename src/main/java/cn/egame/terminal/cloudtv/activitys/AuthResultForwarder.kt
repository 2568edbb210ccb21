/*
 * Wraps another auth result listener, logging codes 100 and -101 and then passing each on with its
 * message unchanged.
 */
package cn.egame.terminal.cloudtv.activitys

import unnamed.AuthCallback
import unnamed.Logger

/**
 * 记录鉴权结果后转发给给定listener的鉴权结果监听。
 */
class AuthResultForwarder(private val listener: AuthCallback.AuthResultListener) : AuthCallback.AuthResultListener {

    override fun onAuthResult(result: Int, msg: String) {
        // Any code other than 100 or -101 matches no branch, so it is neither logged nor forwarded
        // to the wrapped listener.
        when (result) {
            100 -> {
                // 会员包鉴权成功
                Logger.log("会员包鉴权成功$msg")
                listener.onAuthResult(100, msg)
            }
            -101 -> {
                // 会员包鉴权失败
                Logger.log("会员包鉴权失败,errorMsg= $msg")
                listener.onAuthResult(-101, msg)
            }
        }
    }
}
