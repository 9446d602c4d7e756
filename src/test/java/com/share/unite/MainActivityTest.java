/*
 * Drives MainActivity from a logged-in, configured state and checks four things in order. The
 * ViewPager has four pages. A TaskReceiver is registered for ACTION_PACKAGE_ADDED with the package
 * scheme. A user refresh restores the logged-in flag and the coin total from the server. An
 * interstitial ad event is logged when the My tab is chosen. The session is first altered locally
 * so the later refresh can be observed.
 */
package com.share.unite;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.share.unite.task.TaskReceiver;
import com.surrounds.diffuse.discomfort.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import h.f.a.user.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsFourPagesFetchesUserRegistersReceiverAndShowsInterstitialOnMyTab() {
        Backend.login();
        Backend.loadConfig();
        // Zero coins and a logged-out flag make the session differ from the server's data, so the
        // wait below can only pass once the activity has fetched the user again.
        UserSession.getInstance().setTotalCoin("0");
        UserSession.getInstance().setLoggedIn(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager2);
        assertEquals(4, pager.getAdapter().getCount());
        boolean registered = false;
        // All registrations are scanned, since other receivers may be registered as well. A match
        // needs the receiver class, the action and the data scheme together.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof TaskReceiver
                    && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) && w.intentFilter.hasDataScheme("package");
        }
        assertTrue(registered);
        Backend.await(() -> UserSession.getInstance().isLoggedIn());
        assertEquals(100, UserSession.getInstance().getTotalCoin()); // data.json's initial_coin

        ((BottomNavigationView) main.findViewById(R.id.tab_navigation)).setSelectedItemId(R.id.tab_my);
        // Index 3 is the fourth page, so selecting the tab also moves the pager.
        assertEquals(3, pager.getCurrentItem());
        // Passes once any log entry has ad_type 3 and ad_status 3. Entries from other ads are
        // skipped on each poll.
        Backend.await(() -> {
            for (String log : backend.server.logs("pfdjuplogs.json")) {
                JSONObject o = new JSONObject(log);
                if (o.getString("ad_type").equals("3") && o.getString("ad_status").equals("3")) {
                    return true;
                }
            }
            return false;
        });
    }
}
