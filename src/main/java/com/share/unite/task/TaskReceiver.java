/*
 * Reacts to package-added and package-changed broadcasts. It hands the installed package name to
 * ApkManager, dispatches an install task event, clears the downloading flag, resets the app's
 * back-second counter and uploads a UV log. Any other non-empty action is only logged.
 */
package com.share.unite.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.share.unite.App;

import app.log.Logger;
import app.download.ApkManager;
import app.support.AppConfigManager;
import h.f.a.user.ApiClient;

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        Logger.error("onReceive-->action:" + intent.getAction());
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            try {
                // The data URI has the form "package:com.example.app", and its scheme-specific
                // part yields "com.example.app".
                String sourcePackageName = intent.getData().getSchemeSpecificPart();
                ApkManager.getInstance().setSourcePath(sourcePackageName);
                AppConfigManager.getInstance().dispatch("task_install");
                ApkManager.getInstance().setDownloading(false);
                App.getInstance().resetBackSecond();
                // Reports "16" when the package is ApkManager's target and "11" otherwise.
                ApiClient.uploadUvLog(ApkManager.getInstance().isTarget(sourcePackageName) ? "16" : "11", null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
