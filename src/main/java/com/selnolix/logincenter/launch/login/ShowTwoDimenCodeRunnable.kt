/*
 * Updates the login-choice view once a QR code request ends. It first hides the loading bar, then
 * does one of two things. With a code, it shows the bitmap and registers a poll timeout callback.
 * Without one, it shows an error text. The two layouts swap visibility so that only one is shown.
 */
package com.selnolix.logincenter.launch.login

import android.graphics.Bitmap
import android.view.View

import com.selnolix.logincenter.R

class ShowTwoDimenCodeRunnable internal constructor(
    internal val view: ChooseLoginWayView,
    private val hasQrCode: Boolean,
    private val bitmap: Bitmap?
) : Runnable {

    override fun run() {
        // 当二维码生成时，Loading框移除
        if (null != view.mLoadingBar) {
            view.mLoadingBar?.visibility = View.GONE
        }
        // hasQrCode selects the QR branch. The bitmap is read only there, so it may be null when
        // hasQrCode is false.
        if (hasQrCode) {
            view.twodimencode?.setImageBitmap(bitmap)
            view.notwodimen_code_layout?.visibility = (View.INVISIBLE)
            view.notwodimen_code_text?.visibility = (View.INVISIBLE)
            view.twodimen_code_layout?.visibility = (View.VISIBLE)
            // 确保二维码可见，并且它获得焦点。
            view.twodimen_code_layout?.requestFocus()
            // Registered only after the code is visible, so that an expired poll calls back into
            // this view's showQrCodeTimeout.
            LoginPresenter.getInstance(view.mActivity)?.registerPollCallBack(
                ShowTwoDimenCodeTimeoutCallBack(
                    this
                )
            )
        } else {
            view.notwodimen_code_layout?.visibility = (View.VISIBLE)
            // The text is read from the activity's resources, so mActivity must still be usable
            // when this runs.
            view.notwodimen_code_text?.text = view.mActivity.getString(R.string.choose_error)
            view.notwodimen_code_text?.visibility = (View.VISIBLE)
            view.twodimen_code_layout?.visibility = (View.INVISIBLE)
            // 保证文本内容可见并且它获得焦点.
            view.notwodimen_code_layout?.requestFocus()
        }
    }
}
