/*
 * When run by a timer, looks up a game's details over HTTP and broadcasts a history record built
 * from them. run passes gameId to fetchGameDetail. On success, the details fill a SyvovioBean item
 * whose start intent carries a JSON extra. The bean's string form then goes to
 * sendHistoryBroadcast. A failed request is only logged.
 */
package unnamed

import com.selnolix.logincenter.dataloader.utils.LogUtil
import android.content.Intent
import cn.egame.terminal.cloudtv.bean.SyvovioBean
import cn.egame.terminal.cloudtv.bean.SyvovioBean.ItemBean
import cn.egame.terminal.cloudtv.bean.SyvovioBean.ItemBean.StartintentBean
import cn.egame.terminal.cloudtv.bean.GameDetail
import org.json.JSONObject
import java.util.HashMap
import java.util.TimerTask

class HistoryReportTask : TimerTask() {
    @Suppress("JoinDeclarationAndAssignment")
    var gameId: String
    var TAG: String

    fun sendHistoryBroadcast(chMsg: String) {
        // k0 is always 1; k1 carries the serialized SyvovioBean.
        val intent = Intent("com.syvovio.game.history")
        intent.putExtra("k0", 1)
        intent.putExtra("k1", chMsg)
        AppContextProvider.getContext().sendBroadcast(intent)
        // toUri(0) renders the action and extras as text, used only for the log line.
        val url = intent.toUri(0)
        LogUtil.log(TAG, "partnerSendHistory url = $url")
    }

    override fun run() {
        // Reads gameId when the timer fires, so a value set before then is the one requested.
        fetchGameDetail(gameId)
    }

    /**
     * 通过game_id 去掉云平台接口获取具体的History
     */
    fun fetchGameDetail(game_id: String) {
        val params = HashMap<String, Any>()
        params["game_id"] = game_id
        params["client_id"] = "8888106"
        HttpRequestHelper.getWithParams(AppContextProvider.getContext(), "http://gateway.example/api/v2/tv/cloud/game_detail.json", params, object : HttpCallback3<GameDetail>() {
            override fun onSuccess(response: GameDetail?) {
                LogUtil.log(TAG, "doSuccess")
                val chBean = SyvovioBean()
                chBean.setBool(true)
                chBean.setSrcApp("cn.egame.terminal.cloudtv")

                val item = ItemBean()
                item.setId(response?.game_detail?.game_id.toString())
                item.setName(response?.game_detail?.game_name)
                // first() throws on an empty image list, while a null detail or list gives null.
                item.setImgurl(response?.game_detail?.game_view_images?.first())
                // toString turns a missing id or score into the text "null".
                item.setScore(response?.game_detail?.game_score.toString())
                item.setInputype(listOf("handle"))

                val extraObj = JSONObject()
                extraObj.put("recordType", 6)
                extraObj.put("gameid", response?.game_detail?.game_id.toString())
                extraObj.put("pkgId", "0")
                extraObj.put("single", "0")
                extraObj.put("linkurl", "0")
                extraObj.put("channelValue", response?.game_detail?.game_id.toString())
                // The serialized extra becomes the RECOMMEND value of the start intent, typed as a
                // string.
                val time = extraObj.toString()

                val intent = ItemBean.StartintentBean()
                val extr = StartintentBean.ExtralistBean()
                extr.setK("RECOMMEND")
                extr.setV(time)
                extr.setT("string")

                intent.setStarttype("startActivity")
                // Action and URI are left empty, so the launch target is given by package and
                // class name.
                intent.setAction("")
                intent.setUri("")
                intent.setPkgname("cn.egame.terminal.cloudtv")
                intent.setClsname("cn.egame.terminal.cloudtv.activitys.PreLancherActivity")
                intent.setExtralist(listOf(extr))

                item.setStartintent(intent)

                chBean.setItem(listOf(item))

                val body = chBean.toString()
                LogUtil.log(TAG, "chBean = $body")

                sendHistoryBroadcast(body)
            }

            override fun onFailed() {
                LogUtil.log(TAG, "doFailed")
            }
        })
    }

    init {
        // Until a caller assigns gameId, it stays empty and an empty game_id is requested.
        gameId = ""
        TAG = HistoryReportTask::class.java.simpleName
    }
}
