/*
 * Runs a network quality test while a radar image spins, and shows latency, jitter and download
 * speed as results arrive. A delayed post starts the rotation, and the animation's start callback
 * launches the test, so nothing is measured until the radar turns. The host activity owns both
 * test engines and picks one: the CyberStartCheck progress listener reports through onPing,
 * onDownLoad, onNetSuccess and onError, and the transport callback reports through onQuality,
 * onScale, onText, onInfo and onError2. Success callbacks wrap the result in a QualityBean, hand
 * it to the activity, then either start the next test or show the result.
 */
package cn.egame.terminal.cloudtv.fragment

import android.os.Handler
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import cn.egame.terminal.cloudtv.R
import cn.egame.terminal.cloudtv.activitys.settings.PerformanceTestActivity
import cn.egame.terminal.cloudtv.ds.DSFrom
import cn.egame.terminal.cloudtv.bean.QualityBean

import com.caltetix.speed.CyberStartCheck
import com.caltetix.speed.NetTestResultBean

import unnamed.EventTracker
import unnamed.Logger
import unnamed.DeviceMetrics
import unnamed.StreamCallback
import unnamed.BaseFragment

class InternetTestFragment : BaseFragment(), CyberStartCheck.ProgressListener,
    StreamCallback {

    var mTvSpeed: TextView? = null
    var mTvPing: TextView? = null
    var mTvJitter: TextView? = null
    var mTvLost: TextView? = null
    /**
     * Set in initView from the hosting activity; every callback that reports, starts or stops a
     * test goes through it.
     */
    var mParent: PerformanceTestActivity? = null
    var mQuality: QualityBean? = null
    var mRadar: ImageView? = null
    /**
     * Guards onError so that only the first error opens the result screen; later errors are still
     * reported.
     */
    var isFirst = true
    /**
     * Set by onText from the transport; onInfo later copies it into the QualityBean as the zone.
     */
    var weierZone:String ?= null

    override fun getLayoutId(): Int? {
        return R.layout.fragment_internet_test
    }

    override fun initView() {
        Logger.log("kytex", "InternetTestFragment")
        mParent = activity as PerformanceTestActivity
        mTvSpeed = findView(R.id.tv_speed) as TextView?
        mTvPing = findView(R.id.tv_ping) as TextView?
        mTvJitter = findView(R.id.tv_jitter) as TextView?
        mTvLost = findView(R.id.tv_lost) as TextView?
        mRadar = findView(R.id.radar) as ImageView?

        //开始扫检动画
        Handler().postDelayed({ startRadarAnimation() }, 500)
    }

    /**
     * 开始扫检动画
     */
    private fun startRadarAnimation() {
        // Pivots are half the view's current size, so a 200×200 radar turns around (100, 100); an
        // unmeasured view gives 0 and turns around its top-left corner.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            ((mRadar?.width ?: 0) / 2).toFloat(),
            ((mRadar?.height ?: 0) / 2).toFloat()
        )
        rotateAnimation.let {
            // 3000 ms per turn with a linear interpolator gives a constant 120 degrees per second,
            // restarting forever until the view clears it.
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.RESTART
            it.setAnimationListener(object : Animation.AnimationListener {
                // Start fires once per startAnimation, not on each repeat, so the network check is
                // launched only once.
                override fun onAnimationStart(animation: Animation) {
                    //开始网络检测
                    startNetCheck()
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            it.start()
        }
        mRadar?.startAnimation(rotateAnimation)
    }

    /**
     * 开始网络检测
     */
    private fun startNetCheck() {
        // Both engines get this fragment as listener before either is started, so results from
        // whichever runs reach it.
        mParent?.getCyberCheck()?.setProgressListener(this)
        mParent?.getTransport()?.setCallback(this)
        // Requires mParent to be set; the !! throws if the activity or its answer is null.
        if (mParent?.useCyberCheck()!!) {
            mParent?.getCyberCheck()?.startNetCheck()
        } else {
            mParent?.getTransport()?.start()
        }
    }

    /*** 网络质量接口 */
    override fun onPing(ping: Int, jitter: Int, progress: Int) {
        Logger.log("kytex", "网络延迟:" + ping + " jitter:" + jitter + " progress:" + progress)
        // The callback may arrive off the main thread, so view updates are posted to the UI
        // thread.
        mParent?.runOnUiThread {
            mTvPing?.text = "网络延迟：" + ping + "ms"
            mTvJitter?.text = "抖动：" + jitter + "ms"
        }
    }

    /*** 视频数据接口 */
    override fun onVideoData(
        delay: Int, inFps: Int, outFps: Int, resolution: String?, mime: String?, dis: Int
    ) {
        Logger.log(
            "kytex",
            "解码时延:" + delay + " 注入帧率:" + inFps + " 解码帧率:" + outFps + " 分辨率" + resolution + " 流类型:" + mime + " 注入偏差:" + dis
        )
    }

    /*** 网络下行 */
    override fun onDownLoad(downNet: Double, progress: Int) {
        Logger.log("kytex", "downNet:" + downNet + " progress:" + progress)
        mParent?.runOnUiThread() {
            mTvSpeed?.text = "下行速度：" + downNet + "Mbps"
        }
    }

    /*** 视频质量(推荐分辨率、帧率)接口 */
    override fun onVideoEnd(resolution: String?, frame: Int) {
        Logger.log("kytex", "推荐分辨率:" + resolution + " 推荐帧率:" + frame)
    }



    /*** 网络质量接口、威尔云 */
    override fun onQuality(latencyMs: Int, jitterMs: Int) {
        mTvPing?.text = "网络延迟：" + latencyMs + "ms"
        mTvJitter?.text = "抖动：" + jitterMs + "ms"
    }

    /** 威尔云RT码率信息**/
    override fun onScale(speed: Float) {
        Logger.log("kytex", "威尔云onRTSpeed:" + speed)
        mTvSpeed?.text = "下行速度：" + speed + "Mbps"
    }


    /** 威尔云测试结果 */
    override fun onInfo(info: DeviceMetrics?) {
        Logger.log("kytex", "威尔云测试结果:" + info)
        mParent?.getTransport()!!.stop()
        // The first report argument is 3 in the transport callbacks and 1 in the CyberStartCheck
        // ones; the second is 1 on success paths and 0 on failure paths.
        EventTracker.create(mParent!!, "check")
            .from(DSFrom(mParent!!.getFromId(), "")).report("3", "1")
        mParent?.runOnUiThread(Runnable {
            // A null info leaves mQuality null, so the activity is not notified and startNextTest
            // receives null.
            mQuality = if (info != null) QualityBean(info) else null
            mQuality?.setZone(weierZone.toString())
            mQuality?.let {
                mParent?.onQualityResult(
                    it
                )
            }
            // Only when no test is pending and shouldContinueTest is false does the run end with
            // showResult; in every other case the next test starts.
            if (!mParent?.hasPendingTest()!!
            ) {
                if (!mParent?.shouldContinueTest()!!) {
                    mParent?.showResult()
                    return@Runnable
                }
            }
            mParent?.startNextTest(mQuality)
        })
    }

    /** 威尔云测试失败 */
    override fun onError2(code: Int, message: String?) {
        Logger.log("kytex", "威尔云测试结果:" + code + " " + message)
        mParent?.getTransport()!!.stop()
        EventTracker.create(mParent!!, "check")
            .from(DSFrom(mParent!!.getFromId(), "")).report("3", "0")
        mParent?.runOnUiThread {
            mParent?.showResult()
        }
    }

    override fun onError(error: String?) {
        Logger.log("kytex", "xxxxxxxxxerror:" + error)
        EventTracker.create(mParent!!, "check")
            .from(DSFrom(mParent!!.getFromId(), "")).report("1", "0")
        // With two errors in a row, the first flips isFirst and shows the result, and the second
        // only logs and reports.
        if (isFirst){
            isFirst = false;
            mParent?.runOnUiThread {
                mParent?.showResult()
            }
        }
    }

    /*** 网络检测成功 */
    override fun onNetSuccess(change: Boolean, zone: String?, info: NetTestResultBean?) {
        EventTracker.create(mParent!!, "check")
            .from(DSFrom(mParent!!.getFromId(), "")).report("1", "1")
        mParent?.runOnUiThread {
            mQuality = if (info != null) QualityBean(info) else null
            //测网通知
            mQuality?.let { mParent?.onQualityResult(it) }
            // When the activity asks for it, the transport test follows this one, and its outcome
            // comes back through onInfo or onError2 instead.
            if (mParent?.shouldRestartTransport()!!) {
                mParent?.getTransport()?.start();
            } else {
                if (!mParent?.hasPendingTest()!!
                ) {
                    if (!mParent?.shouldContinueTest()!!) {
                        mParent?.showResult()
                        // Leaves the posted lambda so startNextTest is skipped once the result
                        // screen is shown.
                        return@runOnUiThread
                    }
                }
                mParent?.startNextTest(mQuality)
            }
        }
    }

    override fun onText(text: String?) {
        // Only stored here; it takes effect when onInfo builds the QualityBean.
        weierZone = text;
    }

    override fun onProgress(done: Int, total: Int) {
        // Progress is only logged; the views are not updated from it.
        Logger.log("kytex", "onProgress:" + done.toString() + " >>> " + total)
    }
}
