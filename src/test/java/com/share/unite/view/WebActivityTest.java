/*
 * Covers WebActivity, which shows the URL and title from its intent in a WebView. One test walks
 * through load, title, pull-to-refresh reload, back navigation inside the page history and a
 * download. The download is handed on as an ACTION_VIEW intent and closes the screen. The other
 * test checks that an empty URL, or back with no history, finishes the activity.
 */
package com.share.unite.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.surrounds.diffuse.discomfort.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String BASE = "http://" + System.getProperty("backend.host") + "/";

    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "游戏中心");
    }

    /**
     * setup() runs create, start and resume, so the page load has been requested when this
     * returns.
     */
    private static WebActivity open(String url) {
        return Robolectric.buildActivity(WebActivity.class, page(url)).setup().get();
    }

    @Test
    public void loadsUrlShowsTitleRefreshesGoesBackAndHandsDownloadsToBrowser() throws Exception {
        WebActivity activity = open(BASE + "page/game");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals(BASE + "page/game", web.getLastLoadedUrl());
        assertEquals("游戏中心", ((TextView) activity.findViewById(R.id.view_title)).getText().toString());

        // Pull-to-refresh: the layout's listener has no getter, so it is read from its field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private; making it accessible lets the test call the listener the activity
        // installed.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiper_layout))).onRefresh();
        // ShadowWebView counts reload calls, so one refresh must map to exactly one reload.
        assertEquals(1, web.getReloadInvocations());

        // With history available, back must navigate inside the page and leave the activity open.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Calls the download listener the activity gave the WebView, as a click on an apk link
        // would; the assertions check only the URL.
        web.getDownloadListener().onDownloadStart(BASE + "files/demo.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(BASE + "files/demo.apk"), browser.getData());
        // Handing the download on also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUrlOrBackWithoutHistoryClosesScreen() {
        // With an empty url the activity finishes during setup itself.
        assertTrue(open("").isFinishing());
        WebActivity activity = open(BASE + "page/game");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
