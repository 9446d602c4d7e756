/*
 * A process-wide holder for the signed-in user's profile and counters. uid, nickname and avatar
 * are saved to KvStore and read back whenever their in-memory copy is empty. The login flag, vip
 * status and counters live only in memory. updateUserInfo merges a server UserInfo into the
 * session, and hasQuota reads the merged counters.
 */
package h.f.a.user;

import android.text.TextUtils;

import com.share.unite.user.bean.UserInfo;

import app.support.AppUtils;
import app.support.KvStore;

public class UserSession {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UserSession instance;
    private String uid;
    private String nickname;
    private String avatar;
    private String todayVideoNum;
    private String totalCoin;
    private String configNum;
    private String lookNum;
    private String vip;
    private boolean loggedIn = false;

    private UserSession() {
        loadFromPrefs();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Only the three persisted fields are restored here. Counters, vip and the login flag start
     * out null or false.
     */
    private void loadFromPrefs() {
        uid = KvStore.getInstance().getString("uid");
        nickname = KvStore.getInstance().getString("nickname");
        avatar = KvStore.getInstance().getString("avatar");
    }

    public void clear() {
        uid = null;
        nickname = null;
        avatar = null;
        loggedIn = false;
        vip = null;
        totalCoin = null;
        todayVideoNum = null;
        configNum = null;
        lookNum = null;
        // Empty strings are written rather than removed, so the later getters read an empty value
        // back.
        KvStore.getInstance().putString("uid", "");
        KvStore.getInstance().putString("nickname", "");
        KvStore.getInstance().putString("avatar", "");
    }

    public String getAvatar() {
        // An empty in-memory value triggers a re-read from KvStore on each call until a non-empty
        // value is found.
        if (TextUtils.isEmpty(avatar)) {
            avatar = KvStore.getInstance().getString("avatar");
        }
        return avatar;
    }

    public String getConfigNum() {
        return configNum;
    }

    public String getLookNum() {
        return lookNum;
    }

    public String getVip() {
        return vip;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = KvStore.getInstance().getString("nickname");
        }
        return nickname;
    }

    public int getTodayVideoNum() {
        // A null or unparsable count is reported through AppUtils.parseInt with 0 as the fallback.
        return AppUtils.parseInt(todayVideoNum, 0);
    }

    public int getTotalCoin() {
        return AppUtils.parseInt(totalCoin, 0);
    }

    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = KvStore.getInstance().getString("uid");
        }
        return uid;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * This returns true when the user is not logged in, or when today's count has reached
     * configNum. For example, configNum "5" with todayVideoNum "5" gives true. Otherwise it
     * returns true only for vip "1", so "3" of "5" with vip "0" gives false.
     */
    public boolean hasQuota() {
        if (!loggedIn) {
            return true;
        }
        int totalNum = AppUtils.parseInt(getConfigNum());
        int todayNum = getTodayVideoNum();
        if (todayNum >= totalNum) {
            return true;
        } else {
            return "1".equals(getVip());
        }
    }

    public void setAvatar(String avatar) {
        // The value is also written through to KvStore, so it survives a restart; setNickname and
        // setUid do the same.
        this.avatar = avatar;
        KvStore.getInstance().putString("avatar", avatar);
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        KvStore.getInstance().putString("nickname", nickname);
    }

    public void setTodayVideoNum(String todayVideoNum) {
        this.todayVideoNum = todayVideoNum;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setUid(String uid) {
        this.uid = uid;
        KvStore.getInstance().putString("uid", uid);
    }

    public void updateUserInfo(UserInfo userInfo, boolean changeState) {
        // An update without a non-empty userid is ignored entirely.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            // changeState false marks the session logged in. true leaves the current login flag as
            // it is.
            if (!changeState) {
                loggedIn = true;
            }
            // uid, avatar and nickname are always overwritten, even with null.
            setUid(userInfo.getUserid());
            setAvatar(userInfo.getAvatar());
            setNickname(userInfo.getNickname());
            // The remaining fields are updated only when the server sends a non-empty value, so a
            // blank field keeps the earlier value.
            if (!TextUtils.isEmpty(userInfo.getConfig_num())) {
                setConfigNum(userInfo.getConfig_num());
            }
            if (!TextUtils.isEmpty(userInfo.getLook_num())) {
                setLookNum(userInfo.getLook_num());
            }
            if (!TextUtils.isEmpty(userInfo.getVip())) {
                setVip(userInfo.getVip());
            }
            if (!TextUtils.isEmpty(userInfo.getTotal_coin())) {
                setTotalCoin(userInfo.getTotal_coin());
            }
            if (!TextUtils.isEmpty(userInfo.getToday_video_num())) {
                setTodayVideoNum(userInfo.getToday_video_num());
            }
        }
    }
}
