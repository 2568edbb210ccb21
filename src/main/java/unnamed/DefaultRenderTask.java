/*
 * Implements the player control interface by wrapping each call in a task for the executor from
 * ExecutorProvider, which then calls the matching method on the PresenterEvents given at
 * construction. Callers return at once, and the presenter sees each call only when the executor
 * runs it, in the order that executor gives. The constructor creates one RemoteSurfaceView, which
 * is kept for the object's life and handed to the presenter each time a render view is set.
 * prepare also passes the service id from AppConfig together with the pipeline config given at
 * construction.
 */
package unnamed;

import com.draletro.adapter.xrtc.base.VRTCRenderView;

public class DefaultRenderTask implements VrtcPlayerControl {

    private static final String TAG = "VRTCPlayerImpl";

    private PipelineConfig2 pipelineConfig;
    private PresenterEvents events;

    private RemoteSurfaceView renderSurface;

    public DefaultRenderTask(PipelineConfig2 pipelineConfig, PresenterEvents presenterEvents) {
        this.pipelineConfig = pipelineConfig;

        this.renderSurface = new RemoteSurfaceView();
        this.events = presenterEvents;
    }

    @Override
    public void pause() {
        Logger2.d(TAG, "resume");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                events.onPause();
            }
        });
    }

    @Override
    public void seekTo(int degrees) {
        Logger2.d(TAG, "rotate: degrees = " + degrees);
        // The lambda captures this call's degrees, so each queued task forwards its own value
        // unchanged to onSeekTo.
        ExecutorProvider.getExecutor().execute(() -> notifySeek(degrees));
    }

    private void notifySeek(int degrees) {
        events.onSeekTo(degrees);
    }

    @Override
    public void setRenderView(VRTCRenderView renderSurfaceView) {
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Pairs the surface made in the constructor with the caller's view, and the same
                // surface object goes out on every call.
                events.onSetRenderView(renderSurface, renderSurfaceView);
            }
        });
    }

    @Override
    public void resume() {
        Logger2.d(TAG, "pause");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                events.onResume();
            }
        });
    }

    @Override
    public void prepare() {
        Logger2.d(TAG, "init");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The service id is read when the task runs, not when prepare is called, so a
                // config change in between is seen.
                events.onPrepare(AppConfig.getInstance().getConfig().serviceId, pipelineConfig);
            }
        });
    }

    @Override
    public void release() {
        Logger2.d(TAG, "release");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                events.onRelease();
            }
        });
    }

    @Override
    public void start() {
        Logger2.d(TAG, "start");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                events.onStart();
            }
        });
    }

    @Override
    public void stop() {
        Logger2.d(TAG, "stop");
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                events.onStop();
            }
        });
    }

}
