package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;

/**
 * The release: stops the stream and the ACC channel and tells the player the session ended, with
 * the report code that ended it.
 */
public class AppReportTask extends GameModule {
    @Override
    public void onStart() {
        ReportCode code = (ReportCode) getParam("REPORT_CODE");
        AppConfig.getInstance().getGameState().setPlaying(false);
        if (ConnectionManager.hasInstance()) {
            ConnectionManager.getInstance().stopConnection();
        }
        NetworkClient.getInstance().disconnect();
        TimeoutManager.getInstance().removeTimeout(CacheKeys.allocateTimeoutKey);
        int errCode = code == null ? 0 : code.errCode();
        String msg = code == null ? "" : code.errCodeMsg();
        PlayerEventDispatcher.getInstance().dispatchReleased(0, errCode, errCode == 0, msg);
    }
}
