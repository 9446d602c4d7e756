/*
 * Tests how UserSession merges user info and how it checks the video quota, on the shared
 * singleton. Each test first sets the fields it relies on, since the singleton may still hold
 * values from an earlier test.
 */
package h.f.a.user;

import com.share.unite.user.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void updateUserInfoKeepsWhatTheAnswerLeavesOut() {
        UserSession session = UserSession.getInstance();
        session.setLoggedIn(false);
        // With true as the second argument, isLoggedIn stays false while uid and coins are still
        // taken.
        session.updateUserInfo(user("20001", "300"), true); // guest login
        assertFalse(session.isLoggedIn());
        assertEquals("20001", session.getUid());
        assertEquals(300, session.getTotalCoin());

        // An answer with an empty userid is ignored as a whole: uid keeps 20001 and coins keep
        // 300, not 900.
        session.updateUserInfo(user("", "900"), false);
        assertFalse(session.isLoggedIn());
        assertEquals("20001", session.getUid());
        assertEquals(300, session.getTotalCoin());

        // A userid with false as the second argument marks the session logged in, and the empty
        // total_coin leaves 300 in place.
        session.updateUserInfo(user("20001", ""), false); // user/get_user_info
        assertTrue(session.isLoggedIn());
        assertEquals(300, session.getTotalCoin());
    }

    @Test
    public void hasQuotaComparesTodaysVideosWithTheConfiguredNumber() {
        UserSession session = UserSession.getInstance();
        session.setLoggedIn(true);
        session.setVip("0");
        session.setConfigNum("10");
        session.setTodayVideoNum("3");
        // 3 of 10 videos today gives false; at 10 of 10, hasQuota returns true.
        assertFalse(session.hasQuota());
        session.setTodayVideoNum("10");
        assertTrue(session.hasQuota());
    }

    private static UserInfo user(String userid, String coins) {
        UserInfo info = new UserInfo();
        info.setUserid(userid);
        info.setTotal_coin(coins);
        return info;
    }
}
