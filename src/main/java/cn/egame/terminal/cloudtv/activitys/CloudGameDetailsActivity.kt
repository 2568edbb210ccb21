/*
 * Hosts a game's detail screen as a stack of fragments, starting with a GameFragment built from
 * the launching intent's extras. A background thread polls the gamepad count every three seconds.
 * When the count changes, it posts a message to a main-thread Handler, which hands the new count
 * to the top fragment. Key, motion, long-press and EventBus time events are likewise offered to
 * the top fragment first. A GameCoverView shows banners or video; it is released on pause and
 * destroy and rebuilt on resume from the data stored by setVideoInfo.
 */
package cn.egame.terminal.cloudtv.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import cn.egame.terminal.cloudtv.R
import cn.egame.terminal.cloudtv.ds.DSFrom
import cn.egame.terminal.cloudtv.bean.GameVideoInfoBean
import cn.egame.terminal.cloudtv.event.TimeEvent
import cn.egame.terminal.cloudtv.fragment.IndexFragment
import cn.egame.terminal.cloudtv.fragment.PlayingGameFragment
import cn.egame.terminal.cloudtv.view.GameCoverView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.EventTracker
import unnamed.GamepadUtil
import unnamed.GameFragment
import com.selnolix.logincenter.dataloader.utils.LogUtil
import unnamed.SubFragment

class CloudGameDetailsActivity : BaseActivity() {
    //退出时结束手柄检测线程
    @Volatile
    private var isExit = false

    //游戏的id
    private var gameId: String? = null

    //启动来源
    private var from = 0

    /**
     * Read from the intent's "autoRun" extra (default 0) and passed on to GameFragment.
     */
    private var isAutoRun = 0


    /**
     * Written by updateHandShakeState on the polling thread and read right after it on that same
     * thread.
     */
    private var isHandleChange = false
    private var gameCover: GameCoverView? = null
    /**
     * Stored by setVideoInfo; onResume uses these to rebuild the cover.
     */
    var videoUrl: String? = null
    var videoImageList: List<String>? = null


    /**
     * 启动线程，定时检测手柄连接数量的变化
     */
    private fun startHandshakeThread() {
        // The executor runs only this one task; shutdown after execute still lets it finish but
        // takes no new work, so the loop ends only through isExit.
        val exec = Executors.newSingleThreadExecutor()
        exec.execute(handshakeRunnable)
        exec.shutdown()
    }

    //每3秒检测一次手柄数量，有变化时通知主线程
    private val handshakeRunnable = Runnable {
        // isExit is checked only before each sleep, so after onDestroy the thread may sleep up to
        // 3 seconds and run one more update before returning.
        while (true) {
            if (isExit) {
                return@Runnable
            }
            // Exceptions are caught inside the loop so one failure does not stop polling.
            try {
                Thread.sleep(3000)
                updateHandShakeState()
                if (isHandleChange) {
                    // The change is posted to the Handler rather than given to fragments here, so
                    // fragments are only touched on the main thread.
                    val msg = handShakeHandler.obtainMessage()
                    msg.what = 4
                    handShakeHandler.sendMessageDelayed(msg, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts at -1 so the first poll always counts as a change; with 0 pads, -1 != 0 sets
     * isHandleChange and stores 0.
     */
    var handShakeNumInit = -1

    //将手柄数量的变化通知给当前显示的fragment
    private var handShakeHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 4) {
                // Only these three fragment types receive the count; any other top fragment
                // ignores the message.
                when (val topFragment = getTopFragment()) {
                    is IndexFragment -> {
                        topFragment.onHandShakeChange(handShakeNumInit)
                    }
                    is GameFragment -> {
                        topFragment.onHandShakeChange(handShakeNumInit)
                    }
                    is PlayingGameFragment -> {
                        topFragment.onHandShakeChange(handShakeNumInit)
                    }
                }
            }
        }
    }


    private fun initGameDetails() {
        // Registers before fragments are added so onMessage can receive TimeEvents; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        gameCover = findViewById(R.id.lv_game_cover)

        gameId = intent.getStringExtra("key_game_id")
        from = intent.getIntExtra("key_from", 0)
        isAutoRun = intent.getIntExtra("autoRun", 0)

        //初始化游戏介绍
        setFragmentContainer(R.id.game_full_container)
        val mBundle = Bundle()
        mBundle.putString("game_id", gameId)
        mBundle.putInt("autoRun", isAutoRun)
        mBundle.putInt("from", from)
        addFragment(GameFragment::class.java, mBundle)
    }


    //视频播放埋点上报
    private fun reportVideoPlay(intoType: String, intoTypeId: String) {
        // The source is always DSFrom(20, intoTypeId); intoType tells pause ("3") from resume
        // ("4").
        EventTracker.create(this, "video_play")
                .setFrom(DSFrom(20, intoTypeId))
                .report(intoType, intoTypeId)
    }

    override fun resetPlayingFragment() {
        super.resetPlayingFragment()
        val topFragment = getTopFragment()
        if (topFragment is PlayingGameFragment) {
            topFragment.reset()
        }
    }

    override fun popFragment() {
        val mFragmentList = mFragments
        // With two or more fragments, the one below is shown and the top removed; with exactly
        // one, the list is cleared and the activity finishes; an empty list does nothing.
        if (mFragmentList!!.size > 1) {
            val transaction = fragmentManager.beginTransaction()
            val topFragment = mFragmentList[mFragmentList.size - 1]
            val nextFragment = mFragmentList[mFragmentList.size - 2]
            transaction.show(nextFragment)
            transaction.remove(topFragment)
            // Allowing state loss keeps the commit from throwing if it runs after state is saved.
            transaction.commitAllowingStateLoss()

            mFragmentList.remove(topFragment)
            // GameFragment.onRestore runs only when the removed fragment is not a SubFragment.
            if (topFragment !is SubFragment) {
                if (nextFragment is GameFragment) {
                    nextFragment.onRestore()
                }
            }
            LogUtil.logWithTag("tvlog", "恢复fragment " + nextFragment.javaClass.name)
        } else if (mFragmentList.size == 1) {
            mFragmentList.clear()
            finish()
        }
    }

    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        val fragment = getTopFragment()
        if (fragment is BaseFragment) {
            // A true return from the fragment consumes the event; otherwise default dispatch runs.
            return if (!fragment.dispatchGenericMotionEvent(ev)) {
                super.dispatchGenericMotionEvent(ev)
            } else {
                true
            }
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = getTopFragment()
        return if (fragment != null) {
            // Unlike the motion and long-press paths, any non-null top fragment gets the key
            // event, not only a BaseFragment.
            if (!fragment.dispatchKeyEvent(event)) {
                super.dispatchKeyEvent(event)
            } else {
                true
            }
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    fun updateHandShakeState() {
        // Compares the cached count with the current gamepad list size and stores the new size
        // only when they differ.
        if (handShakeNumInit == GamepadUtil.getHandShankList().size) {
            isHandleChange = false
        } else {
            isHandleChange = true
            handShakeNumInit = GamepadUtil.getHandShankList().size
        }
    }

    fun showEpisodeVideo(data: GameVideoInfoBean.EpisodeVideosDTO, mepisodeId: String) {
        // Posted to the UI thread so callers on other threads can use it; nothing happens once the
        // cover is null or the activity is finishing.
        runOnUiThread {
            if (gameCover != null && !isFinishing) {
                //"-1"表示直播视频
                if (mepisodeId == "-1") {
                    // Live mode uses liveVideo with liveVideoUrl, the other mode posterUrls with
                    // videoUrl; an empty list leaves the cover unchanged.
                    if (data.liveVideo!!.size > 0) {
                        gameCover!!.setBannersAndVideo(data.liveVideo, data.liveVideoUrl)
                    }
                } else {
                    if (data.posterUrls!!.size > 0) {
                        gameCover!!.setBannersAndVideo(data.posterUrls, data.videoUrl)
                    }
                }
            }
        }
    }

    fun toggleVideoPlay(mVideoId: String) {
        // The global player's state picks the action, so each call flips between pause and resume.
        if (GSYVideoManager.instance().isPlaying) {
            gameCover!!.onPause()
            reportVideoPlay("3", mVideoId)
        } else {
            gameCover!!.onResume()
            reportVideoPlay("4", mVideoId)
        }
    }

    fun showBanners(banners: List<String>, videoUrl: String) {
        runOnUiThread {
            if (!isFinishing) {
                gameCover!!.setBannersAndVideo(banners, videoUrl)
            }
        }
    }

    fun hideGameCover() {
        runOnUiThread {
            gameCover!!.releaseVideo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloudgame_details)
        initGameDetails()
        startHandshakeThread()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polling loop at its next check; removeCallbacksAndMessages(null) then drops
        // any count message still queued.
        isExit = true
        EventBus.getDefault().unregister(this)
        gameCover!!.clearCover()
        gameCover!!.releaseVideo()
        gameCover = null
        handShakeHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        var rv: Boolean
        val fragment = getTopFragment()
        // Same fallback as key dispatch: default handling runs only if the BaseFragment returns
        // false.
        if (fragment is BaseFragment) {
            rv = fragment.onKeyLongPress(keyCode, event)
            if (!rv) {
                rv = super.onKeyLongPress(keyCode, event)
            }
        } else {
            rv = super.onKeyLongPress(keyCode, event)
        }
        return rv
    }

    /**
     * MAIN mode delivers the event on the main thread, so fragments can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: TimeEvent) {
        val mTime = msg.time
        val fragment = getTopFragment()
        if (fragment is IndexFragment) {
            fragment.updateTime(mTime)
        } else if (fragment is GameFragment) {
            fragment.updateTime(mTime)
        } else if (fragment is PlayingGameFragment) {
            fragment.updateTime(mTime)
        }
    }


    public override fun onPause() {
        super.onPause()
        // Video is released only while the player is visible; onResume rebuilds it.
        if (gameCover!!.videoPlayer.visibility == View.VISIBLE) {
            gameCover!!.releaseVideo()
        }
    }

    public override fun onResume() {
        super.onResume()
        val fragment = getTopFragment()
        if (fragment is GameFragment) {
            // Rebuilds only when GameFragment is on top and a URL and a non-empty image list were
            // stored.
            if (!TextUtils.isEmpty(videoUrl)) {
                if (videoImageList!!.size > 0) {
                    gameCover!!.setBannersAndVideo(videoImageList, videoUrl)
                }
            }
        }
    }

    fun setGameParams(from: Int, id: String) {
        setDsFrom(from)
        setDsId(id)
    }

    fun setVideoInfo(videoUrl: String, images: ArrayList<String>) {
        this.videoUrl = videoUrl
        videoImageList = images
        LogUtil.log("dev_video:" + this.videoUrl + " &videoImage ：" + videoImageList)
    }

}
