package com.share.unite.task.ui;

import android.view.View;

import app.download.ApkManager;
import app.support.AppUtils;

import java.io.File;

/**
 * Task after the rewarded video: installs the apk the ad network downloaded (found by ApkManager),
 * with its package as the target, then the shared open / 15 s steps of TaskBaseActivity.
 */
public class TaskCPMActivity extends TaskBaseActivity {
    private File apkFile;

    @Override
    public String getTaskTitle() {
        return "安装任务";
    }

    @Override
    public void startTask() {
        // The lookup runs in onResume, which follows right after.
        progressBar.setVisibility(View.GONE);
    }

    private void findApk() {
        // Null when no apk is ready yet.
        apkFile = ApkManager.getInstance().getInstallableFile();
        if (apkFile != null) {
            setTarget(ApkManager.getInstance().getPackageName(apkFile));
            // Already installed: setTarget has shown the open step, and this text would replace
            // it.
            if (!isInstalled()) {
                showStatus("已找到应用，安装并打开体验15秒即可完成任务", "安装");
            }
        } else if (ApkManager.getInstance().isDownloading()) {
            showStatus("应用正在下载，请稍候…", "刷新");
        } else {
            showStatus("未找到可安装的应用", "重新查找");
        }
    }

    @Override
    public void onAction() {
        // The found file may be gone by now; then the lookup runs again.
        if (apkFile != null && apkFile.exists()) {
            AppUtils.installApk(apkFile);
        } else {
            findApk();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks again on every return until a file is found: the ad download may have completed
        // meanwhile.
        if (apkFile == null && !isInstalled()) {
            findApk();
        }
    }
}
