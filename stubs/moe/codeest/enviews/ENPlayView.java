// Stand-in for ENViews' ENPlayView (the play/pause button of the video player; served by no registry):
// shows the play or the pause look, switched by play() and pause().
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private int duration = 1200;
    private boolean playing;

    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The length of the switch's animation in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        playing = true;
        setActivated(true);
    }

    public void pause() {
        playing = false;
        setActivated(false);
    }

    public boolean isPlaying() {
        return playing;
    }
}
