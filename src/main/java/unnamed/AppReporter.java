package unnamed;

/**
 * Another name the VRTC presenter uses for the app report manager.
 */
public class AppReporter {
    public static AppReportManager getInstance() {
        return AppReportManager.getInstance();
    }
}
