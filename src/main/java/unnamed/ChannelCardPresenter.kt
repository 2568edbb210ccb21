/*
 * Fetches one page of a channel's module content over HTTP and passes it to an attached view. The
 * constructor stores the context and attaches the view. loadChannelContent sends the request, and
 * the parser callbacks turn each returned entry into a CardBean. The list goes to showModule with
 * the module name, or showError is called on a non-zero code or any parsing exception.
 */
package unnamed

import com.selnolix.logincenter.dataloader.utils.LogUtil
import android.content.Context
import cn.egame.terminal.cloudtv.bean.CardBean
import cn.egame.terminal.net.exception.TubeException
import org.json.JSONArray
import org.json.JSONObject

/**
 * 用于加载分类常规 卡片数据
 */
class ChannelCardPresenter(context: Context, recView: ChannelCardView) : BasePresenter<ChannelCardPresenter.ChannelCardView>() {
    var mContext: Context
    /**
     * Holds the module name from the latest successful response and stays empty until then.
     */
    var name: String = ""
    init {
        this.mContext = context
        attachView(recView)
    }

    /**
     * Default bodies for the loading and response hooks mean implementers only write showModule
     * and showError.
     */
    interface ChannelCardView : BaseView2 {
        override fun showLoading() {}

        override fun hideLoading() {}

        override fun onResponse(code: Int, data: Any?) {}

        fun showModule(name: String, list: ArrayList<CardItem>)
        fun showError()
    }

    fun loadChannelContent(channel_id: String, curPage: Int) {
        val params = HashMap<String, Any>()
        params["channel_id"] = channel_id
        params["current_page"] = curPage
        // The page size is fixed at 20 rows, and curPage selects which page.
        params["rows_of_page"] = 20
        HttpRequestHelper.getWithParams(mContext,
            "http://gateway.example/api/v2/tv/cloud/home/module/content.json", params, object : JsonResultParser<JSONObject> {

                override fun doInBackground(kyJson: JSONObject?): JSONObject {
                    return kyJson!!
                }

                override fun onSuccess(json: JSONObject?) {
                    val module_content: JSONArray?
                    try {
                        val code = json?.optInt("code")
                        if (code == 0) {
                            val ext = json?.optJSONObject("ext")
                            // If ext is null, the null result's toString gives the text "null" as
                            // the name.
                            name = ext?.optString("name").toString()
                            module_content = ext?.optJSONArray("module_content")
                            val beans = ArrayList<CardItem>()
                            // A missing module_content array throws here, and the catch below
                            // routes that, like any other exception, to onFailed.
                            val size = module_content!!.length()
                            for (i in 0 until size) {
                                val item = module_content.optJSONObject(i)
                                val bean = CardBean(item)
                                beans.add(bean)
                            }
                            // Results are delivered only while a view is attached.
                            view?.let { it.showModule(name, beans);}

                        } else {
                            onFailed(TubeException("服务器返回数据异常！"))
                        }
                    } catch (e: Exception) {
                        onFailed(TubeException("服务器返回数据异常！"))
                    }
                }

                override fun onFailed(e: TubeException?) {
                    LogUtil.log("kytex", e!!.message.toString())
                    view?.let { it.showError()}
                }
            })
    }

}
