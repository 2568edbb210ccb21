/*
 * Creates a DefaultRenderTask with a new VRTCFullPresenter and calls prepare on it. When the app's
 * stream config holds stream info, its view is then cast to VRTCRenderView and attached; otherwise
 * no view is set here.
 */
package unnamed;

import com.draletro.adapter.xrtc.base.VRTCRenderView;

public class StreamRendererFactory extends RendererFactory {
    @Override
    public VrtcPlayerControl createRenderer(PipelineConfig2 pipelineConfig) {
        VRTCFullPresenter presenter = new VRTCFullPresenter();
        VrtcPlayerControl renderer = new DefaultRenderTask(pipelineConfig, presenter);
        renderer.prepare();
        if (AppConfig.getInstance().getStreamConfig().streamInfo != null) {
            renderer.setRenderView((VRTCRenderView) AppConfig.getInstance().getStreamConfig().streamInfo.getStreamView());
        }
        return renderer;
    }
}
