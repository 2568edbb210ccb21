/*
 * Runs a codec latency test on screen and passes its stats and results to a listener. start
 * registers with the event dispatcher, creates and starts a TestCasePresenter runner, and adds a
 * hidden TextureView to the container. Once the texture is available, its Surface is handed to the
 * runner. Results are saved to the result store and then forwarded, and stop releases the runner,
 * unregisters, releases the Surface and removes the view.
 */
package com.draletro.estimator;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.EstimatorCallback;
import unnamed.EstimatorListener;
import unnamed.EventDispatcher;
import unnamed.Factory;
import unnamed.LatencyReport;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.EstimatorSession;
import unnamed.ResultMapper;
import unnamed.ResultStore;
import unnamed.Runner;
import unnamed.StreamStats;
import unnamed.TestCasePresenter;

public class CodecEstimator implements EstimatorSession,
        EventDispatcher.Callback, TextureView.SurfaceTextureListener, EstimatorCallback {

    public FrameLayout container;

    public Runner runner;

    public TextureView textureView;

    public Surface surface;

    public EventDispatcher dispatcher;
    public EstimatorListener listener;
    public ResultStore resultStore;

    public CodecEstimator(Context context) {
        // The context argument is not kept. The result store comes from Factory.get() cast to
        // ResultStore, so that call must yield one.
        this.dispatcher = EventDispatcher.getInstance();
        this.resultStore = (ResultStore) Factory.get();
    }


    @Override
    public void showPreview() {
        // Needs start to have run first, since textureView is only created there.
        textureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        //NoOp
    }

    @Override
    public void onStreamStats(StreamStats streamStats) {
        if (listener != null) {
            listener.onStats(streamStats.latency, streamStats.rtFps, streamStats.fps, streamStats.width, streamStats.height);
        }
    }

    @Override
    public void onResult(LatencyReport latencyReport) {
        LogUtil.info("CodecEstimator", "onResult: " + latencyReport.getLatencies().toString());
        // Saves before notifying, so the report is stored even when no listener is set.
        resultStore.save(latencyReport);
        if (listener != null) {
            listener.onEstimateResult(ResultMapper.convert(latencyReport));
        }
    }

    @Override
    public void stop() {
        runner.release();
        dispatcher.unregister(this);
        // Clearing runner lets start be called again, since start refuses to run while runner is
        // non-null.
        runner = null;
        // The Surface exists only if onSurfaceTextureAvailable fired, so it may still be null
        // here.
        if (surface != null) {
            surface.release();
        }
        container.removeView(textureView);
        textureView.setSurfaceTextureListener(null);
    }

    @Override
    public void start(Activity activity) {
        // Guards against a second start without a stop in between.
        if (runner != null) {
            throw new IllegalStateException("CodecEstimator is running..");
        }
        dispatcher.register(this);
        (runner = new TestCasePresenter(activity, this)).init();
        runner.start();
        textureView = new TextureView(activity);
        textureView.setVisibility(View.GONE);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setContainer must have been called first. Index 0 places the texture view beneath the
        // container's other children, and it stays hidden until showPreview.
        container.addView(textureView, 0, layoutParams);
    }

    @Override
    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void setListener(EstimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRunnerCreated(Runner runner) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtil.info("CodecEstimator", "onSurfaceTextureAvailable");
        // The runner gets its output surface only here, after start, and onSurfaceReady follows
        // setSurface so the runner already holds the surface.
        surface = new Surface(surfaceTexture);
        runner.setSurface(surface);
        runner.onSurfaceReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtil.info("CodecEstimator", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtil.info("CodecEstimator", "onSurfaceTextureDestroyed");
        // Returning true tells TextureView to release the SurfaceTexture itself; the Surface
        // built on it is released in stop().
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        LogUtil.info("CodecEstimator", "onSurfaceTextureUpdated");
    }

}
