package unnamed;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * The video player's progress, as the player reports it: percent played and buffered, position
 * and duration in milliseconds.
 */
public interface PlaybackProgressListener extends GSYVideoProgressListener {
}
