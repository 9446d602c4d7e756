/*
 * Clicks each of AdSimple's four ad buttons in turn and checks how each run ends. The express ad
 * leaves exactly one view in its container, even when loaded twice. The interstitial reports
 * events 3/1 then 3/3 to the AdSdk listener. The splash ad ends with a success toast. The video
 * button starts VideoActivity. Login and config load first.
 */
package com.share.unite.advert.view;

import android.view.ViewGroup;

import com.share.unite.Backend;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.AdSdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSimpleTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachButtonRunsItsAdToTheEnd() {
        Backend.login();
        Backend.loadConfig();
        AdSimple page = Robolectric.buildActivity(AdSimple.class).setup().get();
        List<String> events = new ArrayList<>();
        // the buttons in layout order: express, insert, splash, video
        ViewGroup buttons = (ViewGroup) ((ViewGroup) page.findViewById(R.id.express_view).getParent()).getChildAt(0);
        // The listener is set after setup and records events as type/status strings, so only the
        // clicks below are seen.
        AdSdk.setAdEventListener((type, status, code, msg) -> events.add(type + "/" + status));

        ViewGroup express = page.findViewById(R.id.express_view).findViewById(R.id.stream_container);
        buttons.getChildAt(0).performClick();
        Backend.await(() -> express.getChildCount() == 1);
        // a second load replaces the first ad rather than stacking another
        buttons.getChildAt(0).performClick();
        Backend.await(() -> express.getChildCount() == 1);
        // One more idle runs any pending posts, so a stacked second ad would appear before the
        // count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, express.getChildCount());

        buttons.getChildAt(1).performClick();
        Backend.await(() -> events.contains("3/3"));
        // Equality with the whole list also requires that the two express loads reported no events
        // to this listener.
        assertEquals(Arrays.asList("3/1", "3/3"), events);

        buttons.getChildAt(2).performClick();
        Backend.await(() -> "播放成功".equals(ShadowToast.getTextOfLatestToast()));

        buttons.getChildAt(3).performClick();
        // The start is checked right after the click, with no wait.
        assertEquals(VideoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
