/*
 * Builds a game card from one JSON object by copying its fields in the init block and turning
 * last_play_time into a relative label through calcuLastPlayTime. The card getters hand the video
 * URL and poster list to the caller. action opens GameFragment in MainActivity with the game id,
 * then reports tracking events.
 */
package cn.egame.terminal.cloudtv.bean

import android.content.Context
import android.os.Bundle

import cn.egame.terminal.cloudtv.activitys.MainActivity
import cn.egame.terminal.cloudtv.ds.DSFrom

import org.json.JSONObject

import unnamed.CardItem
import unnamed.EventTracker
import unnamed.GameFragment
import unnamed.TimeUtil

class GameInfoBean(json: JSONObject):CardItem(){

    var game_id:String? = null
    var game_name:String? = null
    var game_icon:String? = null
    var last_play_time:String? =null
    /**
     * Starts empty and stays empty when the JSON has no game_views array. getPosterUrls returns
     * this same list.
     */
    var game_views = ArrayList<String>()
    var game_video:String? = null
    var is_handle:Int = 0
    var all_game_time:Int = 0
    var cloud_type:Int = 0;
    var played_all_time :Int =0
    var game_device_type:Int = 0

    init {
        game_id = json.optString("game_id")
        // Only game_name gets an explicit empty default. The other fields use optString's own
        // fallback.
        game_name = json.optString("game_name","")
        game_icon = json.optString("game_icon")
        var lastPlayTime = json.optString("last_play_time")

        this.last_play_time = calcuLastPlayTime(lastPlayTime)
        game_video = json.optString("video_url")
        is_handle = json.optInt("is_handle")
        all_game_time = json.optInt("all_game_time")

        cloud_type = json.optInt("cloud_type")

        game_device_type = json.optInt("game_device_type")
        var jArr = json.optJSONArray("game_views")
        if(jArr != null) {
            val len = jArr.length()
            for(index in 0..(len-1)) {
                game_views.add(jArr.optString(index))
            }
        }
    }

    // Turns the last play time into a relative label (minutes, hours, days, months ago)
    private fun calcuLastPlayTime(time:String): String {
        // Inputs longer than ten characters are parsed with the time part. A plain date uses the
        // shorter pattern.
        val format = if(time.length > 10) "yyyy/MM/dd HH:mm:ss" else "yyyy/MM/dd"
        val ltime = TimeUtil.parseDate(time, format)
        val end = System.currentTimeMillis()
        // diff is whole minutes since the last play, and diffHour truncates it. For example, 90
        // minutes fails the 60-minute check and gives diffHour 1, so the hour label is used.
        val diff = (end - ltime)/(1000*60)
        val diffHour = diff / (60)
        if(diff < 5) {
            return "刚刚"
        }else if(diff <= 60) {
            return "${diff}分钟前"
        }else if (diffHour in 1..23){
            return "${diffHour}小时前"
        }else if(diffHour / 24 in 1..29){
            val diffDay = diffHour / 24
            return "${diffDay}天前"
        }else if(diffHour / 24 in 30..359) {
            val diffMonth = diffHour / 24 / 30
            return "${diffMonth}个月前"
        }
        // Gaps of 360 days or more return the input string unchanged.
        return time
    }

    override fun getContentType(): Int {
        return 0
    }

    override fun getContentImg(): String? {
        TODO("Not yet implemented")
    }

    override fun getContentExtBean(): CardBean.ContentExtBean {
       TODO("Not yet implemented")
    }

    override fun getVideoUrl(): String? {
        return this.game_video
    }

    override fun getPosterUrls(): ArrayList<String>? {
        return game_views
    }

    override fun action(context: Context,cbn:ChannelBeanNew?,from:Int) {
        if(context is MainActivity) {
            val bundle = Bundle()
            bundle.putString("game_id",this.game_id)
            // cbn is dereferenced here, so it must be non-null whenever the context is a
            // MainActivity. Other contexts do nothing.
            bundle.putInt("autoRun",cbn!!.autoRun)
            bundle.putInt("from", 12)
            context.openPage(GameFragment::class.java,bundle)
            // The g_detail event is sent only when autoRun is 1. c_play_record is reported every
            // time, after the page is opened.
            if(cbn!!.autoRun == 1){
                EventTracker.start(context,"g_detail").from(DSFrom(12,"")).report("1",this.game_id.toString())
            }
            EventTracker.start(context,"c_play_record").from(DSFrom(12,cbn!!.id.toString())).report("1",this.game_id.toString())
        }
    }

    override fun getType(): Int {
        return 0
    }

    fun isVipGame(): Boolean {
        return false
    }
}
