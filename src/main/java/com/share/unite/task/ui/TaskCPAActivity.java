package com.share.unite.task.ui;

import android.text.TextUtils;

import app.download.ApkManager;
import app.support.AppUtils;
import app.support.ToastUtils;
import net.ellazo.download.DownloadManager;
import net.ellazo.request.DownloadListener;

import java.io.File;

/**
 * Type "1" task: downloads the apk at the url extra, installs it with pkg as the target, then
 * the shared open / 15 s steps of TaskBaseActivity.
 */
public class TaskCPAActivity extends TaskBaseActivity implements DownloadListener {
    private String url;
    private File apkFile;

    @Override
    public String getTaskTitle() {
        return "下载任务";
    }

    @Override
    public void startTask() {
        // May be null; startDownload passes it on unchanged.
        url = getIntent().getStringExtra("url");
        // Without a pkg extra the target stays empty until onSuccess takes it from the file.
        setTarget(getIntent().getStringExtra("pkg"));
        // Already installed: the open step is showing, so nothing is downloaded.
        if (!isInstalled()) {
            startDownload();
        }
    }

    private void startDownload() {
        // The old file is dropped, so onAction downloads again until onSuccess stores the new one.
        apkFile = null;
        progressBar.setProgress(0);
        showStatus("正在下载 0%", null);
        // An empty url is failed by DownloadManager itself ("path error").
        DownloadManager.getInstance().download(url, this);
    }

    @Override
    public void onAction() {
        // The file may have been deleted since the download; then it is fetched again.
        if (apkFile != null && apkFile.exists()) {
            AppUtils.installApk(apkFile);
        } else {
            startDownload();
        }
    }

    @Override
    public void onFailed(String message) {
        String text = TextUtils.isEmpty(message) ? "下载失败" : message;
        showStatus(text, "重新下载");
        ToastUtils.showToast(text);
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        statusView.setText("正在下载 " + progress + "%");
    }

    @Override
    public void onSuccess(File file) {
        apkFile = file;
        progressBar.setProgress(100);
        // Installed meanwhile: the open step is already showing and must not be replaced by the
        // install prompt.
        if (isInstalled()) {
            return;
        }
        // Without a pkg extra the downloaded apk's own package is the target.
        if (TextUtils.isEmpty(getIntent().getStringExtra("pkg"))) {
            setTarget(ApkManager.getInstance().getPackageName(file));
            if (isInstalled()) {
                return;
            }
        }
        showStatus("下载完成，请安装应用", "安装");
        AppUtils.installApk(file);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().release();
        super.onDestroy();
    }
}
