// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (the video library is served by no registry): playback progress.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
