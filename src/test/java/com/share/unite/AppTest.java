/*
 * Checks two App behaviours. After Backend.login, the session uid is stored in KvStore and carried
 * on an ad event posted to the log endpoint. App also measures time spent in the background
 * between an activity's stop and its restart. The timing test runs one activity through pause,
 * stop and restart with real sleeps, because App reads wall-clock time.
 */
package com.share.unite;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ad.manager.AdListenerProxy;
import app.support.KvStore;
import h.f.a.user.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void adEventReachesLogServerAndSessionIsKept() throws Exception {
        Backend.login();
        String uid = UserSession.getInstance().getUid();
        // The uid taken from the login answer must also be written to KvStore under 'uid'.
        assertEquals(uid, KvStore.getInstance().getString("uid"));

        AdListenerProxy.getInstance().reportEvent("6", "3"); // as SplashContainer.onAdShow
        // The log is sent asynchronously. The wait ends once the server has recorded at least one
        // pfdjuplogs.json entry, and the first entry is parsed.
        Backend.await(() -> !backend.server.logs("pfdjuplogs.json").isEmpty());
        JSONObject log = new JSONObject(backend.server.logs("pfdjuplogs.json").get(0));
        assertEquals("6", log.getString("ad_type"));
        assertEquals("3", log.getString("ad_status"));
        assertEquals(uid, log.getString("userid"));
    }

    // App reads System.currentTimeMillis, which ShadowSystemClock does not move here: real time
    // is used, a little over a second in background
    @Test
    public void backgroundTimeIsMeasuredFromTheLastPauseOrReset() throws Exception {
        App app = App.getInstance();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        page.pause().stop();
        Thread.sleep(1100);
        page.restart();
        // After a 1100 ms sleep the whole-second count is expected to be 1, with 2 allowed for
        // scheduling slack.
        int seconds = app.getBackRunSecond();
        assertTrue("seconds " + seconds, seconds >= 1 && seconds <= 2);

        page.resume().pause().stop();
        Thread.sleep(1100);
        // Resetting while in the background moves the start point forward, so the restart right
        // after it reads 0 seconds despite the 1100 ms sleep.
        app.resetBackSecond();
        page.restart();
        assertEquals(0, app.getBackRunSecond());
    }
}
