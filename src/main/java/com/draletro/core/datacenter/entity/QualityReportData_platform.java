/*
 * Holds one period's platform quality numbers and turns them into a JSON object tagged with the
 * config version.
 */
package com.draletro.core.datacenter.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import unnamed.ConfigHolder;
import unnamed.Logger3;

public class QualityReportData_platform {
   public int rtt_99; /*rtt高水线*/
   public int rtt_arg; /*rtt平均值*/
   public int rtt_high_count; /*rtt超过配置的次数*/
   public int rtt_lost_count; /*没收到回复的次数*/
   public int rtt_send_count; /*ping的次数*/
   public int rtp_loss_rank_99; /*丢包率高水位*/
   public int rtp_loss_rank_arg; /*丢包率平均值*/
   /**
    * The explicit 0 initializers equal the int default, so these counters start at zero in each
    * new instance.
    */
   public int video_ka_count = 0; /*DECODER_LOAD类卡顿次数*/
   public int video_ka_time_ms = 0; /*DECODER_LOAD类卡顿总时长*/
   public int fps_receive_total; /*netLibClientGetReceiveFpsCount上报的帧数*/
   public int fps_total; /*开始计算帧率到当前时间所包含帧数(无论触发一次onRtReceiveFps与否)*/
   public int fps_drop_count = 0; /*掉帧卡顿次数*/
   public int fps_low_count = 0; /*次低帧率卡顿次数*/

   public long video_op_delay_99; /*操作延时 高水位*/
   public long video_op_delay_avg; /*操作延时 平均 (bgi send - user in)*/
   public int video_idr_send_count; /*里有多少个idr（update by ready）*/
   public int video_idr_receive_count; /*实际回来多少个idr(deocde begin)*/

   public int video_kbps_99; /*netLibClientGetKByteCount*/
   public int video_kbps_arg; /*netLibClientGetKByteCount*/


   /**
    * Serializes every field with Gson, re-parses the text into an org.json JSONObject, then adds
    * config_version from the current config's PLATFORM_VERSION. Any exception, including a failed
    * config lookup, is logged and yields null, so callers must check for null before using the
    * result.
    */
   public JSONObject composeJSON() {
      JSONObject dataInfo = null;
      try {
         Gson gson = new Gson();
         dataInfo = new JSONObject(gson.toJson(this, new TypeToken<QualityReportData_platform>() {}.getType()));
         dataInfo.put("config_version", ConfigHolder.getInstance().getConfig().PLATFORM_VERSION);
      } catch (Exception e) {
         Logger3.log(6, "QualityReportData_platform", "composeJSON exception:" + e.toString());
         return null;
      }

      return dataInfo;
   }
}
