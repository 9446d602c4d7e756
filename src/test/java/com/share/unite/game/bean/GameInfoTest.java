/*
 * Checks GameInfo.isAllowMake against UserSession. Type 1 items compare need with the coin total
 * and type 2 items with today's video count. For example, 100 coins allow need 100 but not 101,
 * and 2 videos allow need 2 but not 3.
 */
package com.share.unite.game.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import h.f.a.user.UserSession;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    @Test
    public void coinItemsNeedCoinsAndVideoItemsNeedTodaysVideos() {
        UserSession.getInstance().setTotalCoin("100");
        UserSession.getInstance().setTodayVideoNum("2");
        assertTrue(item("1", "100").isAllowMake());
        assertFalse(item("1", "101").isAllowMake());
        assertTrue(item("2", "2").isAllowMake());
        assertFalse(item("2", "3").isAllowMake());
    }

    private static GameInfo item(String type, String need) {
        GameInfo info = new GameInfo();
        info.setType(type);
        info.setNeed(need);
        return info;
    }
}
