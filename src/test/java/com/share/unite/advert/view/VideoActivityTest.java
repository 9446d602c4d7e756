/*
 * Covers VideoActivity as AdSdk.showRewardVideo starts it from the application context. The show
 * helper calls AdSdk, then builds the activity from the intent it started and keeps the
 * controller. With a configured placement, the video ends rewarded, the destroyed page leaves the
 * application's lifecycle callbacks, and the server stops returning the p1 task. With the config
 * cleared, the close button finishes the page not rewarded.
 */
package com.share.unite.advert.view;

import android.app.Application;

import com.share.unite.Backend;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import ad.callback.AdListener;
import app.ad.AdSdk;
import app.ad.model.AdResult;
import app.support.AppConfigManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public Backend backend = new Backend();

    private AdResult result;
    private ActivityController<VideoActivity> controller;

    @Test
    public void shownVideoEndsRewardedAndReportsItsPositionDone() throws Exception {
        Backend.login();
        Backend.loadConfig();
        // The p1 task must exist before the video, so that its later absence shows the report
        // reached the server.
        assertNotNull(Backend.loadTasks(false).getP1());
        show();
        Backend.await(() -> result != null);
        assertTrue(result.isRewarded());
        // the finished page leaves the app's lifecycle callbacks when it is destroyed
        controller.pause().stop().destroy();
        // The list is read by reflection from Application's private field, since no public getter
        // exposes registered callbacks.
        assertFalse(lifecycleCallbacks().contains(controller.get()));
        // Tasks are fetched from the server again on every poll until p1 is gone, because the
        // report is asynchronous.
        Backend.await(() -> Backend.loadTasks(false).getP1() == null);
        // The index task is still returned, so only p1 was marked done.
        assertNotNull(Backend.loadTasks(false).getIndex());
    }

    @Test
    public void withoutAPlacementTheCloseButtonEndsNotRewarded() {
        // A null config leaves VideoActivity with no placement id for p1.
        AppConfigManager.getInstance().setConfig(null);
        VideoActivity page = show();
        // Nothing is reported until the user closes the page.
        assertNull(result);
        page.findViewById(R.id.bt_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse(result.isRewarded());
        assertEquals("id empty", result.getMessage());
    }

    /** Shows a reward video for the p1 position from a non-activity context, running the page it starts. */
    private VideoActivity show() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.showRewardVideo(app, true, "p1", new AdListener() {
            @Override
            public void onAdFinished(AdResult adResult) {
                result = adResult;
            }
        });
        // The intent is taken from the application's queue because the show call used the
        // application context.
        controller = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static List<?> lifecycleCallbacks() throws ReflectiveOperationException {
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return (List<?>) field.get(RuntimeEnvironment.getApplication());
    }
}
