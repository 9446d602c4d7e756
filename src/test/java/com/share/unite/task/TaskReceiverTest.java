/*
 * Sends three broadcasts to TaskReceiver against the test backend. It checks how the receiver
 * changes the shared ApkManager singleton, what it dispatches to AppConfigManager observers and
 * which uv.json logs it posts. An intent with no action changes nothing. A PACKAGE_ADDED for the
 * targeted package records that package as the source path, dispatches task_install, clears the
 * downloading flag and posts one log. A PACKAGE_ADDED for another package adds a second log with a
 * different type.
 */
package com.share.unite.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.share.unite.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import app.download.ApkManager;
import app.support.AppConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskReceiverTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void packageAddedMarksTheInstallAndLogsIt() throws Exception {
        Backend.login();
        Context app = RuntimeEnvironment.getApplication();
        ApkManager apk = ApkManager.getInstance();
        apk.setTarget("com.example.stub.demo");
        // The source path starts null, so the assertion after the matching broadcast shows the
        // receiver itself set it to the package name.
        apk.setSourcePath(null);
        apk.setDownloading(true);
        List<Object> events = new ArrayList<>();
        Observer observer = (o, arg) -> events.add(arg);
        AppConfigManager.getInstance().registerObserver(observer);
        try {
            TaskReceiver receiver = new TaskReceiver();
            // A bare Intent has neither action nor data, so the observer list must stay empty and
            // the downloading flag must stay set.
            receiver.onReceive(app, new Intent());
            assertTrue(events.isEmpty() && apk.isDownloading());

            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stub.demo")));
            assertEquals("com.example.stub.demo", apk.getSourcePath());
            assertEquals("[task_install]", events.toString());
            assertFalse(apk.isDownloading());
            // The log reaches the server asynchronously, so the server is polled until exactly one
            // uv.json entry has arrived.
            Backend.await(() -> backend.server.logs("uv.json").size() == 1);

            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
            Backend.await(() -> backend.server.logs("uv.json").size() == 2);
            // The second broadcast is sent only after the first log arrived, so index 0 belongs to
            // the targeted install (type 16) and index 1 to the other package (type 11).
            assertEquals("16", new JSONObject(backend.server.logs("uv.json").get(0)).getString("type"));
            assertEquals("11", new JSONObject(backend.server.logs("uv.json").get(1)).getString("type"));
        } finally {
            // The observer sits on an app-wide singleton, so it is removed in finally even when an
            // assertion fails; otherwise later tests would keep adding to this list.
            AppConfigManager.getInstance().unregisterObserver(observer);
        }
    }
}
