/*
 * Contract for holding the SurfaceViewRenderer behind an RTC view: attaching the render view,
 * initialising with a root EglBase, registering the presenter events listener, and releasing it.
 */
package unnamed;

import com.draletro.adapter.xrtc.base.VRTCRenderView;

import io.vrtc.EglBase;
import io.vrtc.SurfaceViewRenderer;

public interface RtcRenderViewHolder {

    SurfaceViewRenderer getRenderer();

    void setRenderView(VRTCRenderView rtcRenderView);

    void init(EglBase rootEglBase);

    void setListener(PresenterEvents rtcController);

    void release();

}
