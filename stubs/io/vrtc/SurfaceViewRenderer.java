// Stand-in for io.vrtc.SurfaceViewRenderer, the RTC SDK's video render surface (not served by any
// registry). A plain SurfaceView: the RTC engine that would draw decoded frames into it is not here.
package io.vrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
