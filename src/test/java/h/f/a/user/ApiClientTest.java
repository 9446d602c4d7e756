/*
 * Checks that ApiClient's uv and ad logs are sent only after login, and with which fields. Calls
 * made with a cleared session must produce no log. After config load and login, exactly one uv log
 * and one ad log must arrive. They carry the arguments, the user id, the device id, the package
 * name and the ad code from the config.
 */
package h.f.a.user;

import com.share.unite.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.support.DeviceInfo;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void uvAndAdLogsReachTheLogServerOnlyWhenLoggedIn() throws Exception {
        // With the session cleared, the next two calls run logged out; the size checks of 1 below
        // show that both were dropped.
        UserSession.getInstance().clear();
        ApiClient.uploadUvLog("4", null);
        ApiClient.reportAdLog("4", "1", 0, null, null);
        Backend.loadConfig();
        Backend.login();
        String uid = UserSession.getInstance().getUid();

        ApiClient.uploadUvLog("5", null);
        ApiClient.reportAdLog("4", "2", 7, "no fill", null);
        // Both logs are posted asynchronously, so the test waits until each file holds at least
        // one entry.
        Backend.await(() -> !backend.server.logs("uv.json").isEmpty() && !backend.server.logs("pfdjuplogs.json").isEmpty());

        List<String> uv = backend.server.logs("uv.json");
        assertEquals(1, uv.size());
        JSONObject u = new JSONObject(uv.get(0));
        assertEquals("5", u.getString("type"));
        assertEquals(uid, u.getString("userid"));

        List<String> ad = backend.server.logs("pfdjuplogs.json");
        assertEquals(1, ad.size());
        JSONObject a = new JSONObject(ad.get(0));
        assertEquals("4", a.getString("ad_type"));
        assertEquals("2", a.getString("ad_status"));
        // The int error code passed as 7 arrives as the string "7".
        assertEquals("7", a.getString("error_code"));
        assertEquals("no fill", a.getString("event"));
        assertEquals("b6400000000401", a.getString("ad_code")); // data.json's reward placement
        assertEquals(uid, a.getString("userid"));
        assertEquals(DeviceInfo.getDeviceId(), a.getString("device_id"));
        assertEquals(DeviceInfo.getPackageName(), a.getString("package_name"));
    }
}
