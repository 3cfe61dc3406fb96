/*
 * Receives the lifecycle events of a download from the download manager, each tagged with its
 * source URL.
 */
package app.download;

import java.io.File;

public interface DownloadCallback {
    void onStart(int progress, String url);

    void onConnection(int progress, String url);

    void onPause(String url);

    void onProgress(int progress, String url);

    void onFinish(File file, String url);

    void onError(int id, String msg, String url);
}
