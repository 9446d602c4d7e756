/*
 * Checks which page SplashActivity opens after startup. With the normal backend data it opens
 * MainActivity. When the served data sets is_majia to 1 it opens GameActivity. When both startup
 * requests fail, it shows retry dialogs and, once the server is back and the dialogs are clicked,
 * opens MainActivity again. Each test grants READ_PHONE_STATE before building the activity.
 * nextPage polls for the next started activity while Backend.await idles the main looper, so
 * answers from other threads can arrive.
 */
package com.share.unite;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.share.unite.user.view.GameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startupLogsInLoadsConfigShowsSplashAdAndOpensMain() {
        assertEquals(MainActivity.class.getName(), nextPage(startSplash()));
    }

    @Test
    public void majiaConfigOpensGamePage() throws Exception {
        // The data file named by -Dbackend.data is copied with is_majia flipped. The replace
        // matches the exact text, including the space after the colon, so a file formatted
        // differently would be copied unchanged.
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"))), "UTF-8");
        Path majia = folder.newFile("data.json").toPath();
        Files.write(majia, data.replace("\"is_majia\": \"0\"", "\"is_majia\": \"1\"").getBytes("UTF-8"));
        // The port is kept so the new server listens where backend.host already points the app.
        int port = backend.server.port();
        // The old server must release the port before the new one binds it.
        backend.server.stop();
        backend.server = new BackendServer(majia);
        backend.server.start(port);
        assertEquals(GameActivity.class.getName(), nextPage(startSplash()));
    }

    // with the backend down both requests fail after RetryInterceptor's back-off (about 10.5 s)
    @Test
    public void failedConfigAndLoginShowRetryDialogsThatCarryOnToMain() {
        int port = backend.server.port();
        // Stopping the server without restarting it makes both startup requests fail.
        backend.server.stop();
        SplashActivity splash = startSplash();
        List<AlertDialog> dialogs = new ArrayList<>();
        // On each poll the list is rebuilt from the AlertDialogs still showing, until exactly two
        // are up. The 30-second limit leaves room for the retry back-off.
        Backend.await(() -> {
            dialogs.clear();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    dialogs.add((AlertDialog) d);
                }
            }
            return dialogs.size() == 2;
        }, 30000);
        // A TreeSet sorts the title-and-button strings, so the assertion does not depend on which
        // dialog appeared first.
        TreeSet<String> titles = new TreeSet<>();
        for (AlertDialog d : dialogs) {
            titles.add(shadowOf(d).getTitle() + " " + d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        }
        assertEquals("[初始失败 重试, 启动失败 重试]", titles.toString());

        // The server is restarted on the same port before the clicks, so the retried requests can
        // succeed.
        backend.server.start(port);
        for (AlertDialog d : dialogs) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertEquals(MainActivity.class.getName(), nextPage(splash));
    }

    private static SplashActivity startSplash() {
        // The permission is granted before the activity is built, so it is already held when setup
        // runs onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String nextPage(SplashActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        // getNextStartedActivity removes it from the queue, so it could not be fetched a second
        // time.
        Backend.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
