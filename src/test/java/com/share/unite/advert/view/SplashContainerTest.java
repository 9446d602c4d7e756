/*
 * Exercises SplashContainer hosted in a plain AppCompatActivity and records the AdResult it hands
 * to onAdFinished in a shared field. One test checks that a dismissed splash ends rewarded with no
 * message, and that an empty id ends at once with an error message. The other calls the timeout
 * and load callbacks directly, to check that a load reported after the timeout adds no view.
 */
package com.share.unite.advert.view;

import androidx.appcompat.app.AppCompatActivity;

import com.share.unite.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.callback.AdListener;
import app.ad.model.AdResult;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplashContainerTest {
    @Rule
    public Backend backend = new Backend();

    private AdResult result;

    @Test
    public void dismissedSplashEndsRewardedAndAnEmptyPlacementEndsWithItsCode() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SplashContainer splash = new SplashContainer(host);
        host.setContentView(splash);
        AdListener listener = new AdListener() {
            @Override
            public void onAdFinished(AdResult adResult) {
                result = adResult;
            }
        };
        // The result for a real id arrives asynchronously, hence the wait that follows.
        splash.loadAdById("b6400000000601", listener);
        Backend.await(() -> result != null);
        assertTrue(result.isRewarded());
        assertNull(result.getMessage());

        // With an empty id the result is set synchronously, with no wait, and it replaces the
        // earlier result in the shared field.
        splash.loadAdById("", listener);
        assertFalse(result.isRewarded());
        assertEquals("ID无效", result.getMessage());
    }

    @Test
    public void loadThatArrivesAfterTheTimeoutIsNotShown() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SplashContainer splash = new SplashContainer(host);
        host.setContentView(splash);
        splash.loadAdById("b6400000000601", new AdListener() {
            @Override
            public void onAdFinished(AdResult adResult) {
                result = adResult;
            }
        });
        // the SDK stops waiting, then reports its load late, as it does after a timeout
        splash.onAdLoadTimeout();
        // The timeout finishes the listener immediately with the message 'Timeout'.
        assertEquals("Timeout", result.getMessage());
        splash.onAdLoaded(true);
        // The late load must not add a view, so the container stays empty.
        assertEquals(0, splash.getChildCount());
    }
}
