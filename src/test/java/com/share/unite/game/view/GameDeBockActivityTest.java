/*
 * Runs GameDeBockActivity through its three video steps and its download tap, with the server's
 * tasks loaded as done or not done. With tasks done, the finished download opens WebActivity with
 * the download url. With tasks not done, a TaskDialog opens instead. Destroying the page before
 * the animation ends opens nothing. open() logs in and loads config and tasks before building the
 * page. doSteps plays each video, and letTheDownloadRun advances the looper clock.
 */
package com.share.unite.game.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.share.unite.Backend;
import com.share.unite.advert.view.VideoActivity;
import com.share.unite.view.WebActivity;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import h.f.a.g.task.TaskDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDeBockActivityTest {
    @Rule
    public Backend backend = new Backend();

    private ActivityController<GameDeBockActivity> controller;

    /**
     * The url names a file on the local BackendServer, built from the same backend.host the app
     * uses.
     */
    private final String url = "http://" + System.getProperty("backend.host") + "/files/demo.apk";

    @Test
    public void threeVideoStepsThenTheDownloadOpenTheWebPage() {
        GameDeBockActivity page = open(true);
        // Tapping the download before any step only shows a toast.
        page.findViewById(R.id.tv_status2).performClick();
        assertEquals("请先开启权限", ShadowToast.getTextOfLatestToast());
        doSteps(page);
        letTheDownloadRun();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives the download url as its 'url' extra.
        assertEquals(url, web.getStringExtra("url"));
    }

    @Test
    public void withAP2TaskTheDownloadOpensTheTaskDialog() {
        GameDeBockActivity page = open(false);
        doSteps(page);
        letTheDownloadRun();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog);
        // Showing the dialog starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void closingTheScreenDuringTheDownloadOpensNoWebPage() {
        GameDeBockActivity page = open(true);
        doSteps(page);
        // The page is destroyed before the animation runs, to check that the animation's end no
        // longer starts an activity.
        controller.pause().stop().destroy();
        letTheDownloadRun();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The page as an unlocked assist item opens it, after the server's tasks are done or not. */
    private GameDeBockActivity open(boolean tasksDone) {
        Backend.login();
        Backend.loadConfig();
        Backend.loadTasks(tasksDone);
        // The extras are what an assist item passes: id, title and download url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDeBockActivity.class)
                .putExtra("id", "3011").putExtra("title", "画质助手").putExtra("url", url);
        controller = Robolectric.buildActivity(GameDeBockActivity.class, intent).setup();
        return controller.get();
    }

    /** Plays the video of each of the three steps, then taps the download. */
    private static void doSteps(GameDeBockActivity page) {
        TextView status = page.findViewById(R.id.tv_status1);
        int[] steps = {R.id.btn_step1, R.id.btn_step2, R.id.btn_step3};
        for (int i = 0; i < steps.length; i++) {
            page.findViewById(steps[i]).performClick();
            // Each click starts VideoActivity. Building it from that intent lets the video play
            // and report back to the page.
            Robolectric.buildActivity(VideoActivity.class, shadowOf(page).getNextStartedActivity()).setup();
            // The status text is expected to show the finished step count, for example '（2/3）'
            // after the second video.
            String done = "开启权限（" + (i + 1) + "/3）";
            Backend.await(() -> done.equals(status.getText().toString()));
        }
        page.findViewById(R.id.tv_status2).performClick();
    }

    /** Runs the download animation, two seconds, to its end. */
    private static void letTheDownloadRun() {
        // Three seconds of looper time covers the two-second animation with margin. It moves
        // Robolectric's clock and needs no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
