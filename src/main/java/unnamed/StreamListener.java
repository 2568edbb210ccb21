package unnamed;

/**
 * Callbacks of the stream's control channel, dispatched by ListenerHub; override the ones needed.
 */
public abstract class StreamListener {
    public void onRotate(int direction) {
    }

    public void onRenderReady() {
    }

    public void onRenderReady2() {
    }

    public void onReadyRender2() {
    }

    public void onStreamEnd() {
    }

    public void onEndStream() {
    }
}
