/*
 * Callbacks tracking an f21/h21 pair through being added, progressing, completing and being
 * removed, each with an isNetwork flag.
 */
package unnamed;

public interface DownloadListener2 {

    void onAdded(f21 dataSource, h21 dataSpec, boolean isNetwork);

    void onRemoved(f21 dataSource, h21 dataSpec, boolean isNetwork);

    void onProgress(f21 dataSource, h21 dataSpec, boolean isNetwork, int top);

    void onCompleted(f21 dataSource, h21 dataSpec, boolean isNetwork);
}
