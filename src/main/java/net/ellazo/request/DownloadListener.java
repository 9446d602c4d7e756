package net.ellazo.request;

import java.io.File;

/**
 * Receives a download's failure message, its progress percentage from 0 to 100, or the finished
 * file.
 */
public interface DownloadListener {
    void onFailed(String message);

    void onProgress(int progress);

    void onSuccess(File file);
}
