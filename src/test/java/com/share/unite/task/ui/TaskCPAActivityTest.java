/*
 * Takes TaskCPAActivity, started with url, pkg and position extras, from download through install
 * to task completion, and also covers two failed downloads. The successful path waits for the
 * activity to hand a content URI to the package installer. It then delivers the install broadcast
 * through TaskReceiver and moves Robolectric's clock while the activity is stopped, to check the
 * 15-second away rule. The failure cases use a missing file on the backend and a local HttpServer
 * that cuts the response short. Both expect the action button to offer a new download.
 */
package com.share.unite.task.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.share.unite.Backend;
import com.share.unite.task.TaskReceiver;
import com.sun.net.httpserver.HttpServer;
import com.surrounds.diffuse.discomfort.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import app.download.ApkManager;
import app.support.AppConfigManager;
import net.ellazo.download.DownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// App measures the time away with System.currentTimeMillis: instrumented, it follows Robolectric's clock.
@Config(instrumentedPackages = "com.share.unite.App")
public class TaskCPAActivityTest {
    /**
     * The host comes from the backend.host system property, so these URLs point at whichever
     * server the build configured.
     */
    private static final String BASE = "http://" + System.getProperty("backend.host") + "/";

    @Rule
    public Backend backend = new Backend();

    private ActivityController<TaskCPAActivity> controller;

    /**
     * setup() runs create, start and resume, so the download has begun and the views exist when
     * this returns.
     */
    private TaskCPAActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCPAActivity.class)
                .putExtra("url", url).putExtra("pkg", "com.example.stub.demo").putExtra("position", "index");
        controller = Robolectric.buildActivity(TaskCPAActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy(); // leaves the app-wide observers
    }

    private static String text(TaskCPAActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsInstallsAndReportsTaskAfterFifteenSecondsAway() {
        Backend.login();
        Backend.resetApkFolders();
        List<Object> events = new ArrayList<>();
        Observer observer = (o, event) -> events.add(event);
        AppConfigManager.getInstance().registerObserver(observer);
        TaskCPAActivity activity = start(BASE + "files/demo.apk");

        Intent[] installer = new Intent[1];
        // The download runs off the main thread. The one-element array lets the polling lambda
        // both wait for the installer intent and keep it for the assertions below.
        Backend.await(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("content", installer[0].getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // By the time the installer is started, the progress bar reads 100 and the status asks the
        // user to install the app.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.task_progress)).getProgress());
        assertEquals("下载完成，请安装应用", text(activity, R.id.task_status));
        // The package passed as the pkg extra becomes the target, the same state the receiver test
        // sets by hand with setTarget.
        assertTrue(ApkManager.getInstance().isTarget("com.example.stub.demo"));

        // Delivers the install broadcast directly to a new receiver; afterwards the action button
        // offers to open the app.
        new TaskReceiver().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stub.demo")));
        assertEquals("打开", text(activity, R.id.task_action));

        // The user leaves for the installed app: back after 14 s is too early, after 15 s it counts.
        controller.pause().stop();
        // 14 s away is one second short, so after this resume the index task must still be
        // pending.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        controller.restart().resume();
        // loadTasks(false) reads the tasks again from the backend; a non-null index entry means
        // the task has not been reported.
        assertNotNull(Backend.loadTasks(false).getIndex());
        controller.pause().stop();
        // This absence lasts 15 s, which the activity accepts: it reports the task, dispatches
        // task_finished and finishes itself.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        controller.restart().resume();
        Backend.await(activity::isFinishing);
        AppConfigManager.getInstance().unregisterObserver(observer);
        assertTrue(events.contains("task_finished"));
        // Once the task is reported, the backend no longer returns an index task.
        assertNull(Backend.loadTasks(false).getIndex());
    }

    @Test
    public void failedDownloadShowsServerMessage() {
        TaskCPAActivity activity = start(BASE + "files/missing.apk");
        // The failure arrives asynchronously; the action button switching to the re-download label
        // shows it has been handled.
        Backend.await(() -> "重新下载".equals(text(activity, R.id.task_action)));
        // The status line shows the text that came with the failed response rather than a fixed
        // message.
        assertEquals("no such file", text(activity, R.id.task_status));
    }

    @Test
    public void downloadCutOffPartwayLeavesNoPackageForItsUrl() throws Exception {
        // a server that drops the connection after 4 KB of a 100 KB package
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Announces 100000 bytes but writes only 4096 before closing, so the client sees the
        // stream end early under a 200 status.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        try {
            // The server was bound to port 0 so the system picks a free port; the port is read
            // back here to build the URL.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cut.apk";
            TaskCPAActivity activity = start(url);
            Backend.await(() -> "重新下载".equals(text(activity, R.id.task_action)));
            // The first flag of the pair is false: the partial 4 KB must not count as a finished
            // download for this URL.
            assertFalse(DownloadManager.getInstance().getDownloadedFile(url).first);
        } finally {
            // Stopped in finally so the port is released even when the wait times out.
            server.stop(0);
        }
    }
}
