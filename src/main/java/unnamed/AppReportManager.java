/*
 * Tracks and sends app report codes. Every public report entry point ends in postReportWithDetails
 * or postReportWithExParams. Those two drop null or zero codes, write the arguments onto the
 * ReportCode object, call postReport, and then record the code in pendingReports. postReport may
 * swap an exit code for a substitute and logs it. For exit codes it asks GameFlowManager whether
 * release may go ahead, then sends the water report and hands only non-exit codes with a nonzero
 * errCode to dispatchReport. containsReport answers from the recorded list until init or
 * clearReports empties it.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;

import java.util.ArrayList;
import java.util.List;

/**
 * APP上报管理类
 */

public class AppReportManager {
    /**
     * Codes passed through postReportWithDetails or postReportWithExParams since the last clear;
     * every access synchronizes on the list itself, so callers on different threads see one
     * consistent record.
     */
    private final List<ReportCode> pendingReports = new ArrayList<ReportCode>();
    private static AppReportManager instance;

    /**
     * The shared instance is created on the first call; the second null check inside the lock
     * stops two racing threads from each creating one.
     */
    public static AppReportManager getInstance() {
        if (instance == null) {
            synchronized (AppReportManager.class) {
                if (instance == null) {
                    instance = new AppReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送App上报事件
     *
     * @param reportCode ReportCode定义的事件
     */
    private void postReport(ReportCode reportCode) {
        if (reportCode == null) return;

        //停止事件，可能被映射
        ReportCode followUp = createFollowUpReport(reportCode);
        String debugMsg;
        // Once a substitute is chosen, the rest of the method logs, sends and dispatches the
        // substitute in place of the caller's code.
        if (followUp != null) {
            debugMsg = "post report[new]:" + followUp.reportCodeMsg();
            reportCode = followUp;
        } else {
            debugMsg = "post report:" + reportCode.reportCodeMsg();
        }
        //调用方法写日志
        Logger3.logWithCode(9, WaterReportManager.reportWaterTag, reportCode.errCode(), debugMsg);
        //生命周期检测
        if (reportCode.bExitApp() && !GameFlowManager.getInstance().startRelease(reportCode)) {
            String cancelMsg = "[CANCEL] " + debugMsg;
            Logger3.logWithCode(6, WaterReportManager.reportWaterTag, reportCode.errCode(), cancelMsg);
            return;
        }
        //发送water_report，不能遗漏
        WaterReportManager.getInstance().sendWaterReport(reportCode.reportCode(), reportCode.reportCodeMsg(), reportCode.errCode(), reportCode.mReportCodeParams);
        // Only non-exit codes with a nonzero errCode reach the dispatcher here, so the released
        // callback in dispatchReport fires only when dispatchReport is called directly.
        if (reportCode.bExitApp() || reportCode.errCode() == 0) {
            //对应的生命周期结束时，不再触发回调
            //状态0，不触发回调
            return;
        }
        //如果是需要回调的，触发回调
        dispatchReport(PlayerEventDispatcher.getInstance(), reportCode);
    }

    /**
     * 按当前状态替换停止事件，无需替换时返回null
     */
    private ReportCode createFollowUpReport(ReportCode reportCode) {
        //无网络停止
        ReportCode target;
        String debugMsg;
        // No network is checked first, so an exit code sent while offline becomes
        // CODE_STREAM_END_NO_NETWORK even if the app is also stopped and in error; non-exit codes
        // are never replaced.
        if (!NetworkUtils2.isNetworkAvailable() && reportCode.bExitApp()) {
            //替换成无网络
            target = ReportCode.CODE_STREAM_END_NO_NETWORK;
            debugMsg = "oldEvent:" + reportCode.reportCode() + ",msg:" + reportCode.mReportCodeDebugMsg;
        } else if (AppConfig.getInstance().getAppState().isOnStop() && reportCode.bExitApp() && reportCode.isInError()) {
            target = ReportCode.CODE_APP_STATUS_ON_STOP_ERROR;
            debugMsg = "oldEvent:" + reportCode.reportCodeMsg();
        } else {
            //其他情况不修改状态
            return null;
        }
        // The substitute's debug message names the replaced code, so the log still shows which
        // event caused it.
        target.mReportCodeDebugMsg = debugMsg;
        return target;
    }

    /** 新一次游戏前清空已上报记录 */
    public void init() {
        clearReports();
    }

    public void report(ReportCode reportCode) {
        postSimpleReport(reportCode);
    }

    public void report(ReportCode reportCode, String message) {
        postReportWithMessage(reportCode, message);
    }

    public void report(ReportCode reportCode, String debugMsg, int appValue1, int appValue2, String appParam, long startTimeMS) {
        postReportWithDetails(reportCode, debugMsg, appValue1, appValue2, appParam, startTimeMS);
    }

    public void reportWithInfo(ReportCode reportCode, String message) {
        postReportWithMessage(reportCode, message);
    }

    public void postReportWithData(ReportCode reportCode, String debugMsg, String appExParams) {
        postReportWithExParams(reportCode, debugMsg, appExParams);
    }

    public boolean isReported(ReportCode reportCode) {
        return containsReport(reportCode);
    }

    public void clearReports() {
        synchronized (pendingReports) {
            pendingReports.clear();
        }
    }

    public void postReportWithMessage(ReportCode reportCode, String message) {
        postReportWithDetails(reportCode, message, 0, 0, "", 0);
    }

    public void postReportWithDetails(ReportCode reportCode, String debugMsg, int appValue1, int appValue2, String appParam, long startTimeMS) {
        // A null code or a reportCode of 0 is only logged; nothing is posted or recorded.
        if (reportCode == null || reportCode.reportCode() == 0) {
            Logger3.log(6, WaterReportManager.reportWaterTag, "post report:code is null or reportcode is 0,debugMsg:" + debugMsg);
            return;
        }

        // The values live on the ReportCode object itself, which carries them through postReport
        // to the water report and the dispatcher.
        reportCode.mAppValue1 = appValue1;
        reportCode.mAppValue2 = appValue2;
        reportCode.mReportCodeDebugMsg = debugMsg;
        reportCode.mReportCodeParams = appParam;
        reportCode.mStartTimeMS = startTimeMS;

        postReport(reportCode);

        // The caller's code is recorded after posting, whether postReport sent it, cancelled it or
        // sent a substitute in its place.
        synchronized (pendingReports) {
            pendingReports.add(reportCode);
        }
    }

    public void postReportWithExParams(ReportCode reportCode, String debugMsg, String appExParams) {
        if (reportCode == null || reportCode.reportCode() == 0) {
            Logger3.log(6, WaterReportManager.reportWaterTag, "post report:code is null or reportcode is 0,debugMsg:" + debugMsg);
            return;
        }
        // Only the extra params and debug message are set here; mAppValue1, mAppValue2,
        // mReportCodeParams and mStartTimeMS keep whatever the object already holds, and a
        // non-empty mAppExParams makes dispatchReport use dispatchStatusExtra for status codes.
        reportCode.mAppExParams = appExParams;
        reportCode.mReportCodeDebugMsg = debugMsg;

        postReport(reportCode);

        synchronized (pendingReports) {
            pendingReports.add(reportCode);
        }
    }

    public void dispatchReport(PlayerEventDispatcher dispatcher, ReportCode reportCode) {
        if (reportCode == null || reportCode.errCode() == 0) return;//状态0，不触发回调

        if (dispatcher == null) return;

        // Error takes precedence over status; a code that is neither gets no play callback, but
        // still gets the released callback below if it exits the app.
        if (reportCode.isInError()) {    //error report
            dispatcher.dispatchPlayErrorCode(reportCode.errCode(), reportCode.reportCode(), reportCode.errCodeMsg());
        } else if (reportCode.isInStatus()) {  //status report
            if (!TextUtils.isEmpty(reportCode.mAppExParams)) {
                dispatcher.dispatchStatusExtra(reportCode.errCode(), reportCode.reportCode(), reportCode.mAppExParams);
            } else {
                dispatcher.dispatchPlayStatus(reportCode.errCode(), reportCode.mAppValue1, reportCode.mAppValue2, reportCode.reportCode(), reportCode.errCodeMsg());
            }
        }

        if (reportCode.bExitApp()) {
            dispatcher.dispatchReleased(reportCode.errCode(), reportCode.reportCode(), reportCode.isInError(), reportCode.errCodeMsg());
        }
    }

    public boolean containsReport(ReportCode reportCode) {
        synchronized (pendingReports) {
            // Matches on the numeric reportCode rather than object identity, scanning the whole
            // list.
            if (pendingReports.size() == 0 || reportCode == null) return false;
            for (int i = 0; i < pendingReports.size(); i++) {
                if (pendingReports.get(i).reportCode() == reportCode.reportCode())
                    return true;
            }
        }
        return false;
    }


    /**
     * Posts two codes, each picked from the four combinations of GSM and BE state; for example,
     * GSM ready and BE not ready gives CODE_READY_RENDER_GSM. Both go through postSimpleReport, so
     * both are recorded.
     */
    public void reportNetworkStatus() {
        ReportCode readyRender;
        boolean isReadyGsmNet = AppConfig.getInstance().getNetState().isReadyGsm();
        boolean isReadyBeNet = AppConfig.getInstance().getNetState().isReadyBe();
        if (isReadyGsmNet && isReadyBeNet) {
            readyRender = ReportCode.CODE_READY_RENDER_GSM_BE;
        } else if (isReadyGsmNet && !isReadyBeNet) {
            readyRender = ReportCode.CODE_READY_RENDER_GSM;
        } else if (!isReadyGsmNet && isReadyBeNet) {
            readyRender = ReportCode.CODE_READY_RENDER_BE;
        } else {
            readyRender = ReportCode.CODE_READY_RENDER_NONE;
        }
        postSimpleReport(readyRender);

        ReportCode endStream;
        boolean isEndGsmNet = AppConfig.getInstance().getNetState().isEndGsm();
        boolean isEndBeNet = AppConfig.getInstance().getNetState().isEndBe();
        if (isEndGsmNet && isEndBeNet) {
            endStream = ReportCode.CODE_END_STREAM_GSM_BE;
        } else if (isEndGsmNet && !isEndBeNet) {
            endStream = ReportCode.CODE_END_STREAM_GSM;
        } else if (!isEndGsmNet && isEndBeNet) {
            endStream = ReportCode.CODE_END_STREAM_BE;
        } else {
            endStream = ReportCode.CODE_END_STREAM_NONE;
        }
        postSimpleReport(endStream);
    }

    /**
     * Posts with an empty debug message, zero app values, an empty param and a start time of 0.
     */
    public void postSimpleReport(ReportCode reportCode) {
        postReportWithDetails(reportCode, "", 0, 0, "", 0);
    }
}
