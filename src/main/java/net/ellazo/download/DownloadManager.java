/*
 * Singleton that runs at most one APK download at a time and relays the progress and outcome of
 * its DownloadTask to whichever listener is set now. It registers itself as the task's listener.
 * The task field marks a download in progress and is cleared when the task reports failure or
 * success. Files are named from a digest of the URL, so getDownloadedFile can later find what
 * download wrote.
 */
package net.ellazo.download;

import android.text.TextUtils;
import android.util.Pair;

import app.support.AppUtils;
import app.support.Digest;
import net.ellazo.request.DownloadListener;

import java.io.File;

public final class DownloadManager implements DownloadListener {

    private static final String TAG = "DownloadTask";
    private volatile static DownloadManager instance;
    /**
     * Replaced by each download and setListener call, so only the most recent caller hears about
     * the current download.
     */
    private DownloadListener listener;
    /**
     * Non-null from the start of a download until the task calls onFailed or onSuccess. Cancelling
     * does not clear it; the task's final callback does.
     */
    private DownloadTask task;

    private void notifyFailed(String msg) {
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    public static DownloadManager getInstance() {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager();
            }
        }
        return instance;
    }

    public void cancel() {
        if (task != null) {
            task.cancelDownload();
        }
    }


    /**
     * The listener is stored before the checks, so a second call made during a download takes over
     * the progress and result of the download already running.
     */
    public void download(String path, DownloadListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(path)) {
            notifyFailed("path error");
            return;
        }
        if (isDownloading()) {
            return;
        }
        task = new DownloadTask(this);
        // Only the URL and directory are passed, so the task names the file with buildFileName,
        // the same name that getDownloadedFile looks for.
        task.execute(path, AppUtils.getDownloadDir());
    }

    /**
     * 获得缓存的安装包
     *
     * @param url 下载的url
     * @return 第一个=true 表示下载作标存在，第二个是安装包文件
     */
    public Pair<Boolean, File> getDownloadedFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(false, null);
        }
        String path = AppUtils.getDownloadDir();
        // A file is found only if a previous download of the same URL finished in the download
        // directory, because cancelled or failed downloads delete their partial file.
        String fileName = buildFileName(url);
        File file = new File(path, fileName);
        if (file.exists() && file.isFile()) {
            return new Pair<>(true, file);
        }
        return new Pair<>(false, null);
    }

    /**
     * The name is the digest of the given URL plus ".apk", so each URL always maps to the same
     * file name.
     */
    public String buildFileName(String path) {
        String name = Digest.digest(path);
        name += ".apk";
        return name;
    }

    public boolean isDownloading() {
        return task != null;
    }

    /**
     * The listener is cleared before cancelling, so the cancellation failure that the task reports
     * reaches no one.
     */
    public void release() {
        listener = null;
        if (task != null) {
            task.cancelDownload();
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(String message) {
        // Clearing task before notifying lets the listener start a new download from inside the
        // callback.
        task = null;
        notifyFailed(message);
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(File file) {
        task = null;
        if (listener != null) {
            listener.onSuccess(file);
        } else {
            // With no listener attached, a finished download is installed directly.
            AppUtils.installApk(file);
        }
    }
}
