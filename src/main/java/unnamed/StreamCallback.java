package unnamed;

/**
 * Receives stream error, info, progress, quality, scale and text events.
 */
public interface StreamCallback {
    void onError2(int i, String str);

    void onInfo(DeviceMetrics ResolutionConfig);

    void onProgress(int i, int i2);

    void onQuality(int i, int i2);

    void onScale(float f);

    void onText(String str);
}
