/*
 * Checks that GameActivity, built without intent extras, loads the game page URL from the fetched
 * config into its WebView.
 */
package com.share.unite.user.view;

import android.webkit.WebView;

import com.share.unite.Backend;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void loadsTheConfigsGameUrl() {
        // The config has to be loaded before the activity is built, because the URL is checked
        // right after setup.
        Backend.loadConfig();
        // SplashActivity starts it with a bare intent
        GameActivity page = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://" + System.getProperty("backend.host") + "/page/game", shadowOf(web).getLastLoadedUrl());
    }
}
