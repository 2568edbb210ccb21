/*
 * Presenter that loads a game's live info and episode list over HTTP, checks whether the user may
 * start the game, and claims welfare by package id, reporting each outcome to an attached
 * HomeView. loadLives always chains into loadEpisodes once its request ends, whether it succeeded
 * or failed, so one call yields both results, delivered separately. Every callback reads the view
 * again through getHomeView(), and when that is null the result is dropped. retryLoadLives clears
 * the view's state before running the same chain again.
 */
package unnamed

import android.content.Context
import cn.egame.terminal.cloudtv.bean.GameVideoInfoBean
import cn.egame.terminal.cloudtv.event.RemainingEvent
import cn.egame.terminal.net.exception.TubeException
import org.json.JSONArray
import org.json.JSONObject

/**
 * The view is attached during construction, so getHomeView() can return it from the very first
 * request without any separate attach step.
 */
class GameHomePresenter(context: Context, mGamdId: String, homeView: HomeView):BasePresenter<GameHomePresenter.HomeView>() {
    /**
     * mContext and mGameid feed loadLives, loadEpisodes and verifyGameStart, while requestActTime
     * takes its own context argument.
     */
    var mContext: Context = context
    var mGameid: String = mGamdId

    init {
        attachView(homeView)
    }

    /**
     * Callbacks the presenter drives; showEpisode can fire several times per load, once per
     * episode entry.
     */
    interface HomeView : BaseView2 {
        fun showVideoInfo(gameVideoInfoBean: GameVideoInfoBean)
        fun resetState()
        fun showError(message: String)
        fun onVerifyFailed()
        fun showVerification(code: Int, message: String, game_time: Int)
        fun showWelfare(welfareContents: JSONArray, id: String)
        fun onWelfareFailed(id: String, code: Int)
        fun showEpisode(gameVideoInfoBean: GameVideoInfoBean)
    }

    /**
     * Sends a signed PUT that claims welfare for pkg_id, with type fixed at 2; the outcome reaches
     * the view only through showWelfare or onWelfareFailed.
     */
    fun requestActTime(context: Context, pkg_id: Int) {
        val token = TokenStore.getAccessToken(context)
        val params = HashMap<String, Any?>()
        params["access_token"] = token
        params["pkg_id"] = pkg_id
        params["type"] = 2
        // The sign string is a constant prefix followed by the token and the package id, passed
        // through SignUtil2.encrypt and sent alongside those same values.
        val signStr =
            "SIGN_SALT_ACT$token${pkg_id}"
        params["sign"] = SignUtil2.encrypt(signStr)
        val url = "https://api.example/api/v2/tv/cloud/portal/act/time?"
        HttpRequestHelper.putWithParams(context, url, params, object : ResponseCallback2<String> {
            override fun doInBackground(data: String?): String? = data

            override fun onSuccess(response: String?) {
                try {
                    //将返回的json数据进行解析
                    val rootObj = JSONObject(response)
                    Logger3.debug("rootObj", "rootObj==$rootObj")
                    //获取code码判断请求是否成功
                    val code = rootObj.optInt("code")
                    val extObj = rootObj.optJSONObject("ext")
                    val text = rootObj.optString("text")
                    // A code of 0 only means the request was accepted; ext.result must also be 2
                    // for a successful claim, and any other result takes the failure branch, where
                    // onWelfareFailed receives the outer code, which is 0 on that path.
                    if (code == 0) {
                        val result = extObj.optInt("result")
                        val welfare_contents = extObj.optJSONArray("welfare_contents")
                        if (result == 2) {
                            //领取成功,提示
                            getHomeView()?.let {
                                // A result of 2 with a missing or empty welfare_contents array
                                // makes no view call and posts no event. The RemainingEvent goes
                                // out before showWelfare is called.
                                if(welfare_contents != null && welfare_contents.length() > 0) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(RemainingEvent())
                                    it.showWelfare(welfare_contents,pkg_id.toString())
                                }
                            }
                        } else {
                            getHomeView()?.let {
                                it.onWelfareFailed(pkg_id.toString(), code)
                            }
                            onFailed(TubeException("领取失败！"))
                            ToastUtil.showToast("领取失败！",false)
                        }
                    } else {
                        getHomeView()?.let {
                            it.onWelfareFailed(pkg_id.toString(), code)
                        }
                        onFailed(TubeException(text, code))
                    }
                } catch (e: Exception) {
                    onFailed(TubeException("服务器返回数据异常！", -5000))
                }
            }
            // Only shows the message as a toast; onSuccess also calls it directly on its failure
            // paths.
            override fun onFailed(e: TubeException?) {
                ToastUtil.showToast(e?.message,false)
            }

        })
    }

    fun loadLives(){
        val params = HashMap<String, Any>()
        params["game_id"] = mGameid
        val url = "https://api.example/api/v2/tv/cloud/game/lives.json"
        HttpRequestHelper.getWithParams(mContext ,url,params, object : HttpCallback3<JSONObject?>() {
            override fun doInBackground(data: JSONObject?): JSONObject = data!!

            override fun onSuccess(data: JSONObject?) {
                Logger3.debug("getLiveData", "getLiveData==$data")
                // Episodes are requested before this response is inspected, and again in onFailed,
                // so they load however the live request turns out.
                loadEpisodes()
                if (data != null) {
                    if (data.optInt("code") == 0) {
                        //成功
                        val videoObj: JSONObject? = data.optJSONObject("ext")
                        if (videoObj == null) {
                            getHomeView()?.showError("")
                        } else {
                            val liveTitle = videoObj.optString("live_title")
                            val dataBean =  GameVideoInfoBean(videoObj,liveTitle)
                            val homeView: HomeView? = getHomeView()
                            // A live response whose episode_videos list is empty shows nothing and
                            // raises no error either.
                            if (dataBean.episode_videos != null && dataBean.episode_videos.size > 0 && homeView != null) {
                                homeView.showVideoInfo(dataBean)
                            }
                        }
                    } else {
                        getHomeView()?.showError("")
                    }
                } else {
                    // Errors reach the view with an empty message, so the view cannot tell which
                    // check failed.
                    getHomeView()?.showError("")
                }

            }

            override fun onFailed(e: TubeException?) {
                Logger3.debug("getLiveData", "json======onFailed")

                loadEpisodes()
                getHomeView()?.showError("")
            }

        })
    }

    /**
     * 验证游戏开始
     */
    fun verifyGameStart() {
        Logger3.debug("Verification", "Verification-------------------")
        // Requests the start check for mGameid with the current access token and the app's channel
        // code.
        val token = TokenStore.getAccessToken(mContext)
        val params = HashMap<String, Any?>()
        params["access_token"] = token
        params["game_id"] = mGameid
        params["channel_code"] = AppInfo.getChannelCode()
        // Unlike the request parameters, the signature covers only the token and the channel code,
        // not the game id.
        val signStr = "SIGN_SALT_VERIFY${token}${AppInfo.getChannelCode()}"
        params["sign"] = SignUtil2.encrypt(signStr)
        val url = "https://api.example/api/v2/tv/cloud/user/game_start?"
        HttpRequestHelper.getWithParams(mContext ,url, params, object : HttpCallback3<JSONObject?>() {
            override fun doInBackground(data: JSONObject?): JSONObject = data!!

            override fun onSuccess(data: JSONObject?) {
                val homeView: HomeView? = getHomeView()
                if (data != null && homeView != null) {
                    Logger3.debug("Verification", "Verification==$data")
                    if (data.optInt("code") == 0) {
                        val extObj = data.optJSONObject("ext")
                        val verifyObj = extObj?.optJSONObject("game_start_verify")
                        // When game_start_verify is present, its code, message and minor play time
                        // go to showVerification; optInt and optString yield 0 or "" for absent
                        // keys. A missing object or a nonzero code goes to onVerifyFailed.
                        if (verifyObj != null) {
                            //游戏验证码
                            val gameVerifyCode = verifyObj.optInt("game_virify_code")
                            //验证信息
                            val gameVerifyMsg = verifyObj.optString("game_verify_msg")
                            //游戏时长
                            val minorGameTime = verifyObj.optInt("minor_game_time")
                            homeView.showVerification(gameVerifyCode, gameVerifyMsg, minorGameTime)
                        } else {
                            homeView.onVerifyFailed()
                        }
                    } else {
                        homeView.onVerifyFailed()
                    }
                } else {
                    // This branch covers both a null body and a null view; with no view the call
                    // does nothing.
                    getHomeView()?.onVerifyFailed()
                }
            }

            // Transport failures are ignored, so the view gets neither verification nor
            // onVerifyFailed.
            override fun onFailed(e: TubeException?) {}
        })
    }

    fun loadEpisodes(){
        val params = HashMap<String, Any>()
        params["game_id"] = mGameid
        val url = "https://api.example/api/v2/tv/cloud/game/episode.json"
        HttpRequestHelper.getWithParams(mContext ,url,params,object :HttpCallback3<JSONObject?>(){
            override fun doInBackground(data: JSONObject?): JSONObject = data!!
            override fun onSuccess(data: JSONObject?) {
                if (data != null) {
                    if (data.optInt("code") == 0) {
                        //成功
                        val epObj = data.optJSONObject("ext")
                        val epData: JSONArray? = epObj?.optJSONArray("game_episode")
                        // A missing or empty game_episode array is reported as an error.
                        if (epData == null || epData.length() == 0) {
                            getHomeView()?.showError("")
                        }else{
                            // Each array entry becomes its own bean; for example, three entries
                            // can call showEpisode up to three times, skipping any entry whose
                            // episode_videos is empty, and the view is fetched again on each pass.
                            for (i in 0 until epData.length()) {
                                val ep: JSONObject? = epData.optJSONObject(i)
                                val dataBean = GameVideoInfoBean(ep!!)
                                val homeView: HomeView? = getHomeView()
                                if (homeView != null && dataBean.episode_videos.size>0) {
                                    homeView.showEpisode(dataBean)
                                }
                            }
                        }
                    }else{
                        getHomeView()?.showError("")
                    }
                }else{
                    getHomeView()?.showError("")
                }
            }
            override fun onFailed(e: TubeException?) {
                getHomeView()?.showError("")
            }

        })
    }

    /**
     * Resetting first lets the view clear earlier results before the live and episode callbacks
     * arrive again.
     */
    fun retryLoadLives(){
        getHomeView()?.resetState()
        loadLives()
    }
}
