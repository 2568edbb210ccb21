/*
 * Turns a stream start error message into a report. It appends the error code and the configured
 * ip and port segment, picks a report code by the first known phrase found in the text, and posts
 * the text with that code through AppReportManager. Text that holds no known phrase is posted
 * under the HTTPS failure code.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;

public class ErrorReporter {
    
    /**
     * Created on the first call to getInstance and then kept in this static field.
     */
    private static ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(String err, long errcode){
        // The suffix is added before matching, so the searched and posted text holds the errcode,
        // ip and port segment as well as the original message.
        err = err + ", errcode:" + errcode + ", ip:" + AppConfig.getInstance().getConfig().getIp() + " portSeg:" + AppConfig.getInstance().getConfig().getPortSeg();
        if (err == null) return;        
        // Checks run top to bottom and stop at the first hit, so their order decides the code: a
        // message holding both "control stream establishment" and "RTSP handshake" is reported as
        // a control stream establishment failure. Matching is case-sensitive.
        if (err.contains("control stream establishment")) {
            // Each branch posts the full augmented text, not only the original message.
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CONTROL_ESTBLISH_FAILED, err);
        } else if (err.contains("audio stream establishment")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_AUDIO_ESTBLISH_FAILED, err);
        } else if (err.contains("video stream establishment")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_VIDEO_ESTBLISH_FAILED, err);
        } else if (err.contains("input stream establishment")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_INPUT_ESTBLISH_FAILED, err);
        } else if (err.contains("Cannot configure streamer")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CANNOT_CONFIGUE_STREAMER_FAILED,err);
        } else if (err.contains("Nvstreamer initialization failed")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_NVSTREAMER_INIT_FAILED, err);
        } else if (err.contains("control stream initialization")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CONTORL_INIT_FAILED,  err);
        } else if (err.contains("video stream initialization")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_VIDEO_INIT_FAILED, err);
        } else if (err.contains("audio stream initialization")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_AUDIO_INIT_FAILED, err);
        } else if (err.contains("input stream initialization")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_INPUT_INIT_FAILED, err);
        } else if (err.contains("platform initialization")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_PLATFORM_INIT_FAILED, err);
        } else if (err.contains("name resolution")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_NAME_RESOLUTION_FAILED, err);
        } else if (err.contains("RTSP handshake")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_RTSP_HANDSHEKE_FAILED, err);
        } else if (err.contains("start app failed")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_START_APP_FAILED, err);
        } else if (err.contains("Cannot launch the game as it's been started locally")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_START_LOCALLY_FAILED, err);
        } else if (err.contains("Streamer could not be initialized.")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_STREAMER_FAILED, err);
        } else if (err.contains("SSL handshake timed out")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_SSL_HANDSHAKE_TIMEOUT, err);
        } else if (err.contains("failed to connect to") || err.contains("connect timed out")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CONNECT_FAILED, err);
        } else if(err.contains("Server is currently busy")){
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_SERVER_BUSY_FAILED, err);
        } else if(err.contains("Cannot find the requested game")){
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CANNOT_FIND_GAME_FAILED, err);
        }  else if(err.contains("URISyntaxException")){
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_URI_EXCEPTION, err);
        } else if (err.contains("Connection closed by peer")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_CONNECTION_CLOSE_BY_PEER, err);
        } else if (err.contains("launch http execute exception,")) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_LAUNCH_IO_FAILED, err);
        } else {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_HTTPS_FAILED, err);
        }
    }
}
