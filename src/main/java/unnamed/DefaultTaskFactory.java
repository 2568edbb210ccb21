/*
 * Builds each task as a DefaultRenderTask with its own new VRtcPresenter and calls prepare before
 * returning it.
 */
package unnamed;

public class DefaultTaskFactory extends RendererFactory {


    @Override
    public VrtcPlayerControl createTask(PipelineConfig2 config) {
        VRtcPresenter rtcPresenter = new VRtcPresenter();
        VrtcPlayerControl task = new DefaultRenderTask(config, rtcPresenter);
        task.prepare();
        return task;
    }

}
