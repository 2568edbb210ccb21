/*
 * Declares a chained configuration: each setter returns MediaTrackBuilder, so calls can follow one
 * another. Alongside the setters are plain getters for sizes, count and index, and flags for open,
 * loop, active and ready. It extends BaseConfig and has no code of its own. setRange takes start,
 * end and step together in one call.
 */
package unnamed;

public interface MediaTrackBuilder extends BaseConfig {

    int getMaxWidth();

    MediaTrackBuilder setOrientationAware(boolean orientationAware);

    MediaTrackBuilder setTransparent(boolean transparent);

    int getMinWidth();

    boolean isOpen();

    MediaTrackBuilder setMinBitrate(int bitrate);

    MediaTrackBuilder setListener(EncoderContext imageCompressListener);

    MediaTrackBuilder setRotation(int rotation);

    MediaTrackBuilder setOutputLayer(int layerId);

    boolean isLoop();

    MediaTrackBuilder setSource(KeyType keyType);

    MediaTrackBuilder setStore(ValueType attribute);

    MediaTrackBuilder setVisible(boolean visible);

    MediaTrackBuilder setPaused(boolean paused);

    MediaTrackBuilder setLevel(int level);

    int getCount();

    int getIndex();

    MediaTrackBuilder setMuted(boolean muted);

    MediaTrackBuilder setVolume(int volume);

    boolean isActive();

    boolean isReady();

    MediaTrackBuilder setRange(int start, int end, int step);

    MediaTrackBuilder setHeight(int height);

    MediaTrackBuilder setDuration(int duration);

    MediaTrackBuilder setLocked(boolean locked);

}
