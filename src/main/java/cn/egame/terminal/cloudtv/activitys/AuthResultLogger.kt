/*
 * A singleton auth result listener that only logs codes 100 and -101 and forwards nothing.
 */
package cn.egame.terminal.cloudtv.activitys

import unnamed.AuthCallback
import unnamed.Logger

object AuthResultLogger : AuthCallback.AuthResultListener {
    override fun onAuthResult(result: Int, msg: String) {
        // Other result codes are ignored without logging.
        when (result) {
            100 -> {
                // 会员包鉴权成功
                Logger.log("会员包鉴权成功$msg")
            }
            -101 -> {
                // 会员包鉴权失败
                Logger.log("会员包鉴权失败,errorMsg= $msg")
            }
        }
    }
}
