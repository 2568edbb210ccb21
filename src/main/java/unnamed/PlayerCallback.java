/*
 * Relays player lifecycle events to an optional ConnectionListener and copies each playback info
 * update into the game info, metrics and resource config singletons.
 */
package unnamed;

public class PlayerCallback implements PlayerListener {

    private ConnectionListener player;

    @Override
    public void onPrepare() {
        // Every relay is skipped until setPlayer supplies a listener.
        if (player != null)
            player.notifyPrepared(0);
    }

    @Override
    public void onInfoUpdate(PlaybackInfo info) {
        if (player != null) {
            // Event 2 carries the video size and event 4 the display size, each followed by a
            // zero.
            player.sendEvent(2, info.videoWidth, info.videoHeight, 0);
            player.sendEvent(4, info.displayWidth, info.displayHeight, 0);
        }
        // These singleton updates run even when no player has been set.
        GameInfo gameInfo = GameManager.getInstance().getGameInfo();
        gameInfo.frameRate = info.frameRate;
        MetricsCollector mt = SessionManager.getInstance().getMetrics();
        mt.setFrameRate(info.frameRate);
        mt.setVideoHeight(info.videoHeight);
        // The decode height is also taken from the video height.
        mt.setDecodeHeight(info.videoHeight);
        mt.setCodec(info.codec);
        mt.setBitRate(info.bitRate);
        GameManager.getInstance().getGameInfo().screenWidth = info.screenWidth;
        GameManager.getInstance().getGameInfo().screenHeight = info.screenHeight;
        GameManager.getInstance().getGameInfo().displayWidth = info.displayWidth;
        GameManager.getInstance().getGameInfo().displayHeight = info.displayHeight;
        ResourceManager.getInstance().getConfig().setVideoHeight(info.videoHeight);
    }

    @Override
    public void onReset() {
        if (player != null) {
            player.notifyReset(0L);
        }
    }

    public void setPlayer(ConnectionListener player) {
        this.player = player;
    }

}
