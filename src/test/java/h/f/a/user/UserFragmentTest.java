/*
 * Opens MainActivity after login and config load and switches the bottom navigation to the my tab
 * to check the user page. The stream ad container must get one child. The nickname, ID and version
 * texts are built from the session uid and the app version. The service item starts VideoActivity,
 * and the version item shows the up-to-date toast.
 */
package h.f.a.user;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.share.unite.Backend;
import com.share.unite.MainActivity;
import com.share.unite.advert.view.VideoActivity;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.DeviceInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void userPageShowsTheUserPlaysTheServiceVideoAndTheStreamAd() {
        Backend.login();
        Backend.loadConfig();
        // Selecting the tab through the view runs the same listener a tap would, which brings up
        // the user page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.tab_navigation)).setSelectedItemId(R.id.tab_my);
        ViewGroup stream = main.findViewById(R.id.stream_view).findViewById(R.id.stream_container);
        // The stream ad is filled asynchronously; one child in the container means it has loaded
        // before the text checks.
        Backend.await(() -> stream.getChildCount() == 1);
        String uid = UserSession.getInstance().getUid();
        // The nickname is the guest prefix followed by the uid.
        assertEquals("游客" + uid, text(main, R.id.tv_nickname));
        assertEquals("ID:" + uid, text(main, R.id.tv_uid));
        assertEquals("V" + DeviceInfo.getVersionName(), text(main, R.id.item_tv_version));

        main.findViewById(R.id.item_service).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        main.findViewById(R.id.item_version).performClick();
        // With no newer version, the click only shows a toast saying the app is already up to
        // date.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
