// Stand-in for GSYVideoPlayer's VideoAllCallBack (the video library is served by no registry): player events.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
