/*
 * Singleton that, while started and marked as rendered, turns device rotation callbacks into a
 * play orientation stored in the app's runtime state. start registers the listener with the shared
 * ListenerHub. stop removes that listener and clears the rendered flag, so setRendered(true) is
 * needed again after a restart before rotations take effect. When the orientation changes, the
 * player view is refreshed and a rotation report is posted.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.api.PlayOrientation;

public class RotationManager {
    private static RotationManager instance = null;
    private boolean rendered = false;
    private StreamListener rotationListener = new StreamListener() {
        @Override
        public void onRotate(int direction) {
            Logger3.d(9, "RotationManager", "Rotate: "+ direction+", bRendered: "+ isRendered(RotationManager.this));

            // Rotations that arrive before setRendered(true) are logged but otherwise ignored.
            if(!isRendered(RotationManager.this)){
                return;
            }

            PlayOrientation orientation = null;
            // Rotation 0 and 180 map to LANDSCAPE, and 90 and 270 map to PORTRAIT; any other value
            // leaves orientation null.
            switch (direction) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    orientation = PlayOrientation.LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    orientation = PlayOrientation.PORTRAIT;
                    break;
                default:
                    break;
            }

            // Only a change from the stored orientation triggers a refresh and a report, so
            // repeated callbacks with the same orientation do nothing.
            if(orientation != AppConfig.getInstance().getRuntimeState().orientation){
                AppConfig.getInstance().getRuntimeState().orientation = orientation;
                AppConfig.getInstance().getPlayerContext().playerView.refresh();
                // The report value is 0 for LANDSCAPE and 1 otherwise; for example, ROTATION_90
                // gives PORTRAIT, so 1.
                int value = orientation == PlayOrientation.LANDSCAPE ? 0 : 1;
                AppReportManager.getInstance().postReportWithDetails(
                        ReportCode.CODE_STREAM_CHANGE_ROTATE
                        ,"Rotation发生改变: " + direction
                        ,value
                        ,0
                        ,""
                        ,0L);
            }
        }

    };

    public static boolean isRendered(RotationManager manager){
        return manager.rendered;
    }

    public static synchronized RotationManager getInstance() {
        if (instance == null) {
            instance = new RotationManager();
        }

        return instance;
    }

    private RotationManager() {
        Context context = AppConfig.getInstance().getAppContext().context;
    }


    public void stop() {
        ListenerHub.getInstance().removeListener(rotationListener);
        rendered = false;
    }

    public void start() {
        ListenerHub.getInstance().addListener(rotationListener);
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
        Logger3.d(3, "RotationManager", "setRendered: "+ this.rendered);
    }
}
