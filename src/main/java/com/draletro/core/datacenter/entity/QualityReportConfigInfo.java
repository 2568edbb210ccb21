/*
 * Parses the quality-report configuration from JSON with Gson, then cuts it down to what this
 * client may use. After parsing, checkPermit validates the platform report frequency. It then
 * matches the current user's uuid and IP against each section's regex white lists, clearing a
 * section's enabled flag when neither matches or when anything fails. The isXxxEnabledSystem
 * methods read those flags, so they give the filtered answer only after checkPermit has run, as
 * ComposeFromJson does.
 */
package com.draletro.core.datacenter.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.Logger3;

public class QualityReportConfigInfo {
   /**
    * String fields start as empty strings. Gson builds the object through the no-argument
    * constructor, so keys missing from the JSON keep these values.
    */
   public String PLATFORM_UUID_WHITE_LIST = "";
   public String PLATFORM_IP_WHITE_LIST = "";
   public String PLATFORM_REPORT_URL = "";
   public String PLATFORM_REPORT_URL_DEBUG = "";
   public String PLATFORM_VERSION = "";
   public int PLATFORM_SYSTEM_ENABLED;
   public int PLATFORM_REPORT_FREQ_SEC;
   public int PLATFORM_SENDER_FAIL_MAXCOUNT;
   public String DETAIL_UUID_WHITE_LIST = "";
   public String DETAIL_IP_WHITE_LIST = "";
   public String DETAIL_REPORT_URL = "";
   public String DETAIL_REPORT_URL_DEBUG = "";
   public String DETAIL_VERSION = "";
   public int DETAIL_SYSTEM_ENABLED;
   public int DETAIL_REPORT_FREQ_SEC;
   public int DETAIL_SENDER_FAIL_MAXCOUNT;
   public int VIDEO_KA_MIN_MS;
   public int VIDEO_BLACK_MIN_TIME_MS;
   public int FPS_LOW_MIN_PERCENT;
   public int FPS_DROP_MIN_PERCENT;
   public int RTT_PING_INTERVAL_MS;
   public int RTT_MIN_MS;
   public int RTT_PING_TIMOUT_MS;
   public static String TAG = "QualityReportConfigInfo";


   /**
    * Parses, logs, then runs checkPermit in that order, so the logged text shows the enabled flags
    * as they came from the JSON, before white-list filtering.
    */
   public static QualityReportConfigInfo ComposeFromJson(String jsonData) {
      Gson gson = new Gson();
      QualityReportConfigInfo info = gson.fromJson(jsonData, new TypeToken<QualityReportConfigInfo>() {}.getType());
      Logger3.log(9, TAG, "parse config:" + info.toString());
      info.checkPermit();
      return info;
   }

   /*对日志上报的用户白名单、IP白名单进行匹配 */
   public boolean checkMatched(String whiteList, String mobileWhiteList, String type) {
      // Each regex must match the whole value, as Pattern.matches requires: with uuid list "abc.*"
      // a uuid "abc123" matches but "xabc" does not. An empty value or an empty list counts as no
      // match, and one match of either kind is enough. A malformed regex throws, and checkPermit's
      // catch then disables both sections.
      String uuid = AppConfig.getInstance().getUserInfo().uuid;
      String mobile = AppConfig.getInstance().getNetworkInfo().ip;
      boolean uuidMatch = false;
      boolean mobileMatch = false;
      if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(whiteList)) {
         uuidMatch = Pattern.matches(whiteList, uuid);
      }

      if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobileWhiteList)) {
         mobileMatch = Pattern.matches(mobileWhiteList, mobile);
      }

      if (uuidMatch || mobileMatch) {
         String matchLogString = String.format("[%s] match regex success! UUID:%s(%b), IP:%s(%b), UUID_LIST:%s, IP_LIST:%s",
                 type, uuid, uuidMatch, mobile, mobileMatch, whiteList, mobileWhiteList);
         Logger3.log(9, TAG, matchLogString);
         return true;
      }

      String matchLogString = String.format("[%s] match regex fail! UUID:%s(%b), IP:%s(%b), UUID_LIST:%s, IP_LIST:%s",
              type, uuid, uuidMatch, mobile, mobileMatch, whiteList, mobileWhiteList);
      Logger3.log(9, TAG, matchLogString);
      return false;
   }

   //配置信息描述:
              /*PLATFORM_UUID_WHITE_LIST 平台配置用户白名单*/
              /*PLATFORM_IP_WHITE_LIST 平台配置ip白名单*/
              /*PLATFORM_REPORT_URL 平台上报url*/
              /*PLATFORM_REPORT_URL_DEBUG 平台上报url(测试用)*/
              /*PLATFORM_VERSION 版本号*/
              /*PLATFORM_SYSTEM_ENABLED 客户端平台日志系统开关 0：关闭；1：开启*/
              /*PLATFORM_REPORT_FREQ_SEC 平台上报频次 单位s*/
              /*PLATFORM_SENDER_FAIL_MAXCOUNT 平台上报失败次数上限*/

              /*DETAIL_UUID_WHITE_LIST 详情配置用户白名单*/
              /*DETAIL_IP_WHITE_LIST 详情配置ip白名单*/
              /*DETAIL_REPORT_URL 详情上报url*/
              /*DETAIL_REPORT_URL_DEBUG 详情上报url(测试用)*/
              /*DETAIL_VERSION 版本号*/
              /*DETAIL_SYSTEM_ENABLED 客户端详情日系系统开关 0：关闭；1：开启*/
              /*DETAIL_REPORT_FREQ_SEC 详情上报频次 单位s*/
              /*DETAIL_SENDER_FAIL_MAXCOUNT 详情上报失败次数上限*/

              /*VIDEO_KA_MIN_MS 客户端详情卡顿最小(检测)间隔*/
              /*VIDEO_BLACK_MIN_TIME_MS 客户端详情上报黑屏最小时长*/
              /*FPS_LOW_MIN_PERCENT 客户端详情上报帧率次低卡顿最小百分比*/
              /*FPS_DROP_MIN_PERCENT 客户端详情上报帧率掉帧卡顿最小百分比*/

              /*RTT_PING_INTERVAL_MS rtt ping间隔 ms*/
              /*RTT_MIN_MS 客户端详情上报rtt最小单位ms*/
              /*RTT_PING_TIMOUT_MS rtt ping超时时间 ms*/

   public void checkPermit() {
      try {

         // Any value outside 60, 120, 300 and 600 throws, for example 90, and the catch below
         // disables both sections. Only the platform frequency is checked here.
         if ((PLATFORM_REPORT_FREQ_SEC != 60 && PLATFORM_REPORT_FREQ_SEC != 120 && PLATFORM_REPORT_FREQ_SEC != 300 && PLATFORM_REPORT_FREQ_SEC != 600))
         {
                    String errorMsg = "PLATFORM_REPORT_FREQ_SEC format error,must be{60,120,300,600}:" + PLATFORM_REPORT_FREQ_SEC;
                    throw new Exception(errorMsg);
                 }

         // Only a section that is already enabled gets matched; one whose uuid and IP both fail
         // its white list is switched off.
         if (isPlatformEnabledSystem() && !checkMatched(PLATFORM_UUID_WHITE_LIST, PLATFORM_IP_WHITE_LIST, "platform")) {
            PLATFORM_SYSTEM_ENABLED = 0;
         }

      if (isDetailEnabledSystem() && !checkMatched(DETAIL_UUID_WHITE_LIST, DETAIL_IP_WHITE_LIST, "details")) {
         DETAIL_SYSTEM_ENABLED = 0;
      }
   } catch (Exception e) {
         // Any failure, from the frequency check or from a regex, turns off platform and detail
         // together.
         Logger3.log(6, TAG, "match regex exception:" + e.toString());
         PLATFORM_SYSTEM_ENABLED = 0;
         DETAIL_SYSTEM_ENABLED = 0;
      }
   }
   public boolean isPlatformEnabledSystem() {
               return PLATFORM_SYSTEM_ENABLED != 0;
            }

   public boolean isDetailEnabledSystem() {
               return DETAIL_SYSTEM_ENABLED != 0;
            }

   public boolean isEnabledSystem() {
               // Any nonzero flag counts as enabled, so a value of 2 behaves like 1.
               return isPlatformEnabledSystem() || isDetailEnabledSystem();
            }

   @Override
   public String toString() {
               // Reads every public field by reflection, the static TAG included, in no promised
               // order. A null String field throws inside the loop, and the text built so far is
               // returned.
               String info = "";
      try {
         for (Field f : getClass().getFields()) {
            info += f.getName() + "=" + f.get(this).toString() + "; ";
         }
      } catch (Exception e) {
               Logger3.log(9, TAG, "toString exception:" + e.toString());
               return info;
      }
      return info;
   }
}
