/*
 * Pairs a picture URL with an optional video URL and marks the pair as a video when one is given.
 */
package cn.egame.terminal.cloudtv.bean;

import android.text.TextUtils;

/**
 * 游戏截图
 */
public class ScreenShotBean {

    public String pictureUrl;
    public String videoUrl;
    public boolean isVideo;

    public ScreenShotBean(String pictureUrl, String videoUrl) {
        this.pictureUrl = pictureUrl;
        this.videoUrl = videoUrl;
        // Computed once: true only for a non-null, non-empty videoUrl. Later changes to videoUrl
        // do not update it.
        isVideo = !TextUtils.isEmpty(videoUrl);
    }
}
