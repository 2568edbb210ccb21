/*
 * Callbacks for errors, metrics, progress with status, min and average quality, scale and text.
 */
package unnamed;

public interface StreamCallback {
    void onError2(int errorCode, String msg);

    void onInfo(DeviceMetrics result);

    void onProgress(int progress, int status);

    void onQuality(int min, int avg);

    void onScale(float speed);

    void onText(String text);
}
