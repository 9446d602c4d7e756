/*
 * Tests TaskCPMActivity, which looks for an apk that an ad already downloaded instead of fetching
 * one itself. Before each test the apk folders are reset and ApkManager is switched to type 15.
 * One test copies demo.apk into the ad download folder and expects the screen to find it, mark its
 * package as target and open the installer on click. The other starts with no apk and checks the
 * retry text, then the message shown while ApkManager reports a download under way.
 */
package com.share.unite.task.ui;

import android.content.Intent;
import android.widget.TextView;

import com.share.unite.Backend;
import com.surrounds.diffuse.discomfort.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.download.ApkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCPMActivityTest {
    private ActivityController<TaskCPMActivity> controller;

    @Before
    public void videoShown() {
        Backend.resetApkFolders();
        ApkManager.getInstance().selectType(15); // as TaskDialog does once the video shows
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy(); // leaves the app-wide observers
    }

    private TaskCPMActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCPMActivity.class).putExtra("position", "p1");
        // Stores the controller for @After and returns the activity in one expression.
        return (controller = Robolectric.buildActivity(TaskCPMActivity.class, intent).setup()).get();
    }

    private static String text(TaskCPMActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findsApkTheAdDownloadedAndInstallsIt() throws Exception {
        // The folder is created first because Files.copy fails when the target's parent is
        // missing. The copy also fails when ad.apk already exists, so each run needs a folder
        // without it.
        new File(ApkManager.pangleDownloadDir).mkdirs();
        Files.copy(Paths.get("stubs/backend/files/demo.apk"), Paths.get(ApkManager.pangleDownloadDir, "ad.apk"));
        TaskCPMActivity activity = start();
        // The package name must come from the apk's contents, since the file name ad.apk does not
        // carry it.
        assertEquals("已找到应用，安装并打开体验15秒即可完成任务", text(activity, R.id.task_status));
        assertTrue(ApkManager.getInstance().isTarget("com.example.stub.demo"));

        activity.findViewById(R.id.task_action).performClick();
        // The click starts the system installer with a content URI and the apk MIME type, the same
        // intent the CPA screen produces.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void withoutApkSaysNoneFoundOrStillDownloading() {
        TaskCPMActivity activity = start();
        // With no apk the status says none was found, and the button offers to search again.
        assertEquals("未找到可安装的应用", text(activity, R.id.task_status));
        assertEquals("重新查找", text(activity, R.id.task_action));

        ApkManager.getInstance().setDownloading(true); // the ad's download is under way
        // Clicking searches again. With the downloading flag set, the screen reports a download in
        // progress instead of none found.
        activity.findViewById(R.id.task_action).performClick();
        assertEquals("应用正在下载，请稍候…", text(activity, R.id.task_status));
    }
}
