/*
 * Abstract full-screen dialog, opened over a pay activity, that shows why payment is needed, loads
 * the charge product for the activity's scene and reacts to payment outcomes. onCreate sizes the
 * window, registers with EventBus, inflates the layout, picks initial focus and reason text, then
 * asks a fresh TvPayViewModel for the product and observes it with the subclass's observer. Scene
 * data decides which buttons appear. The success, failure, timeout and error methods swap the
 * image, shrink it and rewrite texts. dismiss undoes the EventBus registration and the observer
 * and clears mActivity.
 */
package unnamed

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.egame.terminal.cloudtv.ds.DSFrom
import cn.egame.terminal.cloudtv.bean.ChargeProduct
import cn.egame.terminal.cloudtv.bean.ResponseData
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge
import cn.egame.terminal.cloudtv.event.EgamePayEvent
import cn.egame.terminal.cloudtv.event.PayDialogDismissEvent
import cn.egame.terminal.cloudtv.pay.OnePixelPayActivity
import cn.egame.terminal.cloudtv.pay.PayScene
import cn.egame.terminal.cloudtv.viewmodels.TvPayViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 支付满弹窗基类
 */
abstract class PayStatusDialog(activity: OnePixelPayActivity?) : Dialog(activity!!, R.style.LoadingDialog), PayStatusChecker.PayStatusListener {
    /**
     * Called at most once per onCreate, and only when the view model returns non-null LiveData;
     * the returned observer is stored so dismiss can detach it.
     */
    abstract fun createObserver(): Observer<ResponseData<ChargeProduct>>

    /**
     * Cleared in dismiss, so later callers guard it with null checks or safe calls; onCreate still
     * dereferences it with !!, so it must be non-null there.
     */
    var mActivity: OnePixelPayActivity? = activity
    /**
     * Pixel size taken from the size_225 dimension in onCreate; it stays 0 until then.
     */
    var qrCodeWidth = 0
    lateinit var mIvImage: ImageView
    private lateinit var mTvPayDesc: TextView
    private lateinit var mTvProgress: TextView
    lateinit var mTvNotice: TextView
    lateinit var mViewModel: TvPayViewModel
    /**
     * Kept together with mChargeObserver only so dismiss can call removeObserver on the same pair.
     */
    private var mChargeData: LiveData<ResponseData<ChargeProduct>>? = null
    private var mChargeObserver: Observer<ResponseData<ChargeProduct>>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val color: Int = mActivity!!.resources.getColor(R.color.dialog_window)
        window!!.setBackgroundDrawable(ColorDrawable(color))

        // getDimension returns pixels as a float, which toInt truncates.
        qrCodeWidth = context.resources.getDimension(R.dimen.size_225).toInt()
        setFullScreen()
        // This registration is what lets onReceiveDismiss receive events; dismiss unregisters it.
        EventBus.getDefault().register(this)

        // setContentView must come before these lookups; until onCreate runs, the lateinit views
        // are unset and the outcome methods would throw.
        setContentView(R.layout.dialog_pay_order)
        mIvImage = findViewById(R.id.iv_code)
        mTvPayDesc = findViewById(R.id.tv_pay_desc)
        mTvProgress = findViewById(R.id.tv_progress)
        mTvNotice = findViewById(R.id.tv_notice)

        val bridge: AbsChannelBridge = AccountManager.getChannelBridge()
        // Initial focus goes to the open-VIP button when the channel bridge is supported,
        // otherwise to the VIP-center button.
        if (bridge.isSupported) findViewById<TextView>(R.id.tv_open_vip).requestFocus()
        else findViewById<TextView>(R.id.tv_vip_center).requestFocus()
        showReason()

        // NewInstanceFactory builds a new instance outside any ViewModelStore, so each onCreate
        // starts with its own view model.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(
            TvPayViewModel::class.java
        )
        if (mActivity != null) {
            val scene: PayScene? = mActivity!!.payScene
            if (scene != null) mViewModel.fetchChargeProduct(scene.charge_id.toString())
        }
        val data: LiveData<ResponseData<ChargeProduct>>? = mViewModel.getChargeProductData()
        // The observer is bound to the activity's lifecycle, not the dialog's, so it is removed
        // explicitly when the dialog is dismissed.
        if (data != null) {
            val observer = createObserver()
            // The owner is the activity, so updates keep arriving for as long as the activity is
            // alive, even after the dialog closes, unless dismiss removes the observer.
            data.observe(mActivity!!, observer)
            mChargeData = data
            mChargeObserver = observer
        }

        bindSceneInfo()
        bindClickListeners()
    }

    private fun bindSceneInfo() {
        // Nothing here runs when the activity or its scene is null, so the buttons keep their
        // layout defaults.
        mActivity?.payScene?.let { scene ->
            if (scene.isNeedJumpToVipCenter()) {
                if (!TextUtils.isEmpty(scene.member_center_msg)) {
                    val tv: TextView = findViewById<TextView>(R.id.tv_vip_center)
                    tv.text = scene.member_center_msg
                }
                findViewById<TextView>(R.id.tv_vip_center).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_vip_center).visibility = View.GONE
            }

            if (scene.hasCustomRec()) {
                val tvActivity = findViewById<TextView>(R.id.tv_activity)
                tvActivity.text = scene.item_name
                tvActivity.visibility = View.VISIBLE
                // With the VIP-center button gone, the activity button's left margin is zeroed so
                // it does not keep a gap for the missing neighbour.
                if (findViewById<TextView>(R.id.tv_vip_center).visibility == View.GONE) {
                    val params = tvActivity.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = 0
                }
                tvActivity.setOnClickListener(SceneClickListener(scene, this))
            }
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_vip_center).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // If the activity or scene is null, scene_id.toString() yields the string
                    // "null" instead of throwing.
                    ChannelRouter.startActivityByType(
                        mActivity, 67,
                        "", "", DSFrom(
                            9,
                            mActivity?.payScene?.scene_id.toString()
                        )
                    )
                }
            })
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mActivity != null) {
                    val scene: PayScene? = mActivity!!.payScene
                    // Only the time-finished scene posts the exit-game event, and it does so
                    // before the activity is told the payment was cancelled.
                    if (scene != null && scene.scene_id == PayScene.SCENE_TIME_FINISH) {
                        EventBus.getDefault()
                            .post(
                                EgamePayEvent(
                                    EgamePayEvent.TYPE_EXIT_GAME,
                                    null
                                )
                            )
                    }
                }
                if (mActivity != null) {
                    mActivity!!.onPayCancelled()
                }
                dismiss()
            }
        })
    }

    /**
     * Unlike failure, success also hides the reason line, then closes the dialog 5 * 1000 = 5000
     * ms later through a Handler on the current thread's looper.
     */
    override fun onPaySuccess() {
        findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
        mIvImage.setImageResource(R.drawable.bg_pay_success)
        adjustLayout()
        mTvPayDesc.text = "恭喜您！支付成功"
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }
        }, 5 * 1000.toLong())
    }

    /**
     * The dialog stays open on failure; only the texts and image change.
     */
    override fun onPayFailed() {
        mIvImage.setImageResource(R.drawable.bg_pay_failed)
        adjustLayout()
        mTvPayDesc.text = "支付失败"
        mTvNotice.visibility = View.VISIBLE
        mTvNotice.text = "如您确认支付，请重新进入会员中心查看"
    }

    fun onPayFail() = onPayFailed()

    fun onPayTimeUp() = onQueryTimeout()

    /**
     * Only the progress text is hidden; the notice text is replaced but its visibility is left as
     * it was.
     */
    override fun onQueryTimeout() {
        mTvProgress.visibility = View.GONE
        mTvNotice.text = "查询超时，请进入会员中心查询购买产品是否到账"
    }

    /**
     * super is not called, so Back never closes the dialog; it only reveals the exit button.
     */
    override fun onBackPressed() {
        /**
         * 时长用尽时，将退出按钮文案改为“退出游戏”，点击退出时会先退出游戏；
         * 退出按钮设为可见，若会员中心与活动按钮都不可见，则让退出按钮获取焦点
         */
        if (mActivity != null) {
            val scene: PayScene? = mActivity!!.payScene
            if (scene != null && scene.scene_id == PayScene.SCENE_TIME_FINISH) {
                val tv: TextView = findViewById<TextView>(R.id.tv_exit)
                tv.text = "退出游戏"
            }
        }
        val tvExit: View = findViewById(R.id.tv_exit)
        tvExit.visibility = View.VISIBLE
        if (findViewById<TextView>(R.id.tv_vip_center).visibility == View.GONE && findViewById<TextView>(
                R.id.tv_activity
            ).visibility == View.GONE
        ) tvExit.requestFocus()
    }

    /**
     * The window is closed first, then the subscriptions and references are released; after this
     * mActivity is null, so later clicks or callbacks skip the activity-dependent steps.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
        mChargeObserver?.let { mChargeData?.removeObserver(it) }
        mChargeObserver = null
        mChargeData = null
        mActivity = null
    }

    /**
     * Called before setContentView; it removes the decor padding and stretches the window to
     * MATCH_PARENT in both directions.
     */
    private fun setFullScreen() {
        val decorView: View = window!!.decorView
        decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setAttributes(lp)
    }

    /**
     * Any PayDialogDismissEvent posted while the dialog is registered closes it, whatever its
     * current state.
     */
    @Subscribe
    fun onReceiveDismiss(event: PayDialogDismissEvent) {
        dismiss()
    }

    /**
     * Shrinks the image from the 225 size to the 190 dimension and places the button row below
     * tv_relative, which showError fills and makes visible.
     */
    private fun adjustLayout() {
        val params: ViewGroup.LayoutParams = mIvImage.layoutParams
        val size = context.resources.getDimension(R.dimen.size_190).toInt()
        params.height = size
        params.width = size
        val llBtn: LinearLayout = findViewById(R.id.ll_btn)
        (llBtn.layoutParams as RelativeLayout.LayoutParams).addRule(
            RelativeLayout.BELOW,
            R.id.tv_relative
        )
    }

    /**
     * Hides the payment description and shows the no-product block; nothing else is reset.
     */
    fun showNoProduct() {
        mTvPayDesc.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_no_product).visibility = View.VISIBLE
    }

    /**
     * The code is shown as a label, e.g. errorCode 1001 gives "错误码:1001", while msg replaces the
     * current-price text and the original price is hidden.
     */
    fun showError(errorCode: Int, msg: String?) {
        mIvImage.setImageResource(R.drawable.img_error)
        adjustLayout()
        findViewById<TextView>(R.id.tv_cur_price).text = msg
        findViewById<TextView>(R.id.tv_orign_price).visibility = View.GONE
        findViewById<TextView>(R.id.tv_relative).text = "您可以至会员中心查看其他产品"
        findViewById<TextView>(R.id.tv_relative).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_pay_desc).text = "错误码:$errorCode"
    }

    private fun showReason() {
        if (mActivity != null) {
            val scene: PayScene? = mActivity!!.payScene
            if (scene != null) {
                // Scene ids with no matching branch keep this empty value, which clears tv_reason.
                var reason = ""

                val sceneId: Int = scene.scene_id
                when (sceneId) {
                    PayScene.SCENE_AUTO_BUY -> reason = "正在订购..."
                    PayScene.SCENE_VIP_INVALIDATE -> reason = "该游戏当前为会员用户专享，请开通会员后体验游戏"
                    // GameTimeConfig.retryCount is inserted as the minutes value, so a count of 5
                    // reads "您的游戏时长不足5分钟，请及时补充时长哦！".
                    PayScene.SCENE_TIME_NOT_ENOUGH, PayScene.SCENE_TIME_CHECK_NOT_ENOUGH -> reason =
                        "您的游戏时长不足" + GameTimeConfig.retryCount + "分钟，请及时补充时长哦！"
                    PayScene.SCENE_TIME_CHECK_FINISH, PayScene.SCENE_TIME_FINISH -> reason =
                        "您的游戏时长已用尽，请及时补充时长哦！"
                    PayScene.SCENE_HANDLE_UNCONNECT -> reason = "该游戏需要手柄才可体验"
                    PayScene.SCENE_QUEUE -> reason = "会员独享优先排队通道，请开通会员后享受权益"
                    PayScene.SCENE_LIVE_OPEN -> reason = "该功能为会员专项，请开通会员后享受权益"
                }
                val tv: TextView = findViewById<TextView>(R.id.tv_reason)
                tv.text = reason
            }
        }
    }
}
