package com.cloud.cyber.decoder;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the GL player view. requestFrame() tells the listener a new frame is ready, and the
 * listener asks the view to render it.
 */
public class VideoRender implements GLSurfaceView.Renderer {

    public interface OnRenderListener {
        void onRender(GLSurfaceView view);
    }

    private GLSurfaceView mSurfaceView;
    private OnRenderListener mListener;

    public void setSurfaceView(GLSurfaceView view) {
        mSurfaceView = view;
    }

    public void setOnRenderListener(OnRenderListener listener) {
        mListener = listener;
    }

    public void requestFrame() {
        if (mListener != null) {
            mListener.onRender(mSurfaceView);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
