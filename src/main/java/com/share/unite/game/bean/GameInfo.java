/*
 * Holds one game entry as strings filled through setters, and derives three values from them:
 * whether a description is present; the URL to open, which falls back to the configured completion
 * URL when the entry has none; and whether the user meets the entry's requirement, measured by
 * today's video count for type "2" and by total coins for any other type.
 */
package com.share.unite.game.bean;

import android.text.TextUtils;

import app.support.AppConfigManager;
import app.support.AppUtils;
import h.f.a.user.UserSession;

public class GameInfo {
    private String cover;
    private String description;
    private String down_url;
    private String exchange;
    private String item_id;
    private String jump_url;
    private String need;
    private String package_name;
    private String progress;
    private String title;
    private String type;

    public boolean existDesc() {
        return !TextUtils.isEmpty(getDescription());
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getExchange() {
        return exchange;
    }

    public String getItem_id() {
        return item_id;
    }

    /**
     * Returns jump_url when it is non-null and non-empty, otherwise the completion URL from the
     * app config, which can itself be empty.
     */
    public String getJumpUrl() {
        String url = getJump_url();
        if (TextUtils.isEmpty(url)) {
            url = AppConfigManager.getInstance().getConfig().getComplete_jump_url();
        }
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getNeed() {
        return need;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The need string is turned into an int by AppUtils.parseInt and compared with >=; for example
     * type "1", need "50" and 80 total coins give true, while 49 coins give false.
     */
    public boolean isAllowMake() {
        if (isGroupApk()) {
            //视频
            return UserSession.getInstance().getTodayVideoNum() >= AppUtils.parseInt(getNeed());
        } else {
            //金币
            return UserSession.getInstance().getTotalCoin() >= AppUtils.parseInt(getNeed());
        }
    }

    /**
     * Exact string match, so a null type or any value other than "2" counts as not group.
     */
    public boolean isGroupApk() {
        return "2".equals(getType());
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
