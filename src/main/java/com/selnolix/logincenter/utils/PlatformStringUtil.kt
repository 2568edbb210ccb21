/*
 * Picks the string or drawable resource id that matches the platform returned by
 * LoginCenter.getRegisterPlatform(). Each text request maps a CONTENT value to a pair of resource
 * ids, and the current platform picks one of the pair, with Selnolix as the default. The View and
 * Activity overloads differ only in where they read resources from.
 */
package com.selnolix.logincenter.utils

import android.app.Activity
import android.view.View
import com.selnolix.logincenter.LoginCenter
import com.selnolix.logincenter.R

/**
 * @Desc 获取不同平台对应的文字 + 图片
 *
 */
object PlatformStringUtil {

    /**
     * Selects which pair of text resources getTitleName resolves.
     */
    enum class CONTENT(var mType: Int){
        TITLE(1),
        LOGIN(2),
        PASSWORD(3)
    }

    fun getTitleName(type: CONTENT, view: View):String?{

        // Each pair holds the Selnolix id at index 0 and the Doupin id at index 1, matching the
        // platform branches below.
        val res = when(type){
            CONTENT.TITLE ->{
                intArrayOf(R.string.selnolix_account_title, R.string.doupin_account_title)
            }
            CONTENT.LOGIN ->{
                intArrayOf(R.string.login_account_dialog_phone_message, R.string.login_doupin_dialog_phone_message)
            }
            CONTENT.PASSWORD ->{
                intArrayOf(R.string.account_passport_button, R.string.doupin_passport_button)
            }
        }

        // Any other platform falls back to index 0; for example, LOGIN on DOUPIN_PLATFORM returns
        // login_doupin_dialog_phone_message.
        return when(LoginCenter.getRegisterPlatform()){
            CommonUtils.PLATFORMS.SELNOLIX_PLATFORM ->{
                view.resources.getString(res[0])
            }
            CommonUtils.PLATFORMS.DOUPIN_PLATFORM ->{
                view.resources.getString(res[1])
            }
            else ->{
                view.resources.getString(res[0])
            }
        }
    }

    /**
     * Same lookup as the View overload, reading resources from the activity.
     */
    fun getTitleName(type: CONTENT, activity: Activity):String?{

        val res = when(type){
            CONTENT.TITLE ->{
                intArrayOf(R.string.selnolix_account_title, R.string.doupin_account_title)
            }
            CONTENT.LOGIN ->{
                intArrayOf(R.string.login_account_dialog_phone_message, R.string.login_doupin_dialog_phone_message)
            }
            CONTENT.PASSWORD ->{
                intArrayOf(R.string.account_passport_button, R.string.doupin_passport_button)
            }
        }

        return when(LoginCenter.getRegisterPlatform()){
            CommonUtils.PLATFORMS.SELNOLIX_PLATFORM ->{
                activity.resources.getString(res[0])
            }
            CommonUtils.PLATFORMS.DOUPIN_PLATFORM ->{
                activity.resources.getString(res[1])
            }
            else ->{
                activity.resources.getString(res[0])
            }
        }
    }

    fun getScanSuccessBackgroundId():Int{

        // With no else branch, this when must cover every platform value, so a new platform needs
        // a branch here.
        return when(LoginCenter.getRegisterPlatform()){
            CommonUtils.PLATFORMS.SELNOLIX_PLATFORM ->{
                R.drawable.scan_success
            }
            CommonUtils.PLATFORMS.DOUPIN_PLATFORM ->{
                R.drawable.doupin_scan_success
            }

        }
    }

}
