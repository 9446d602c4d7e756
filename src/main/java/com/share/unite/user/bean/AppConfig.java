/*
 * Collects app-wide settings: the per-kind ad configuration, a daily video limit, a few flags and
 * URLs, the popup settings held in a Tips instance and a list of package names. Every value except
 * the nested objects and the list is stored as a string, and getTodayLimitCountVideo is the one
 * accessor that turns a stored value into a number.
 */
package com.share.unite.user.bean;

import app.support.AppUtils;

import java.util.List;

public class AppConfig {

    /**
     * ad_code_config
     * <p>
     * ad_reward - 激励视频
     * ad_insert - 插屏广告
     * ad_full - 全屏广告
     * ad_splash - 开屏广告
     * ad_banner - 横幅广告
     * ad_stream - 模板信息流广告
     */
    private AdConfigs ad_code_config;

    private String daily_video_limit;
    private String is_majia;
    private String game_url;
    private String complete_jump_url;

    private Tips video_ad_popup;
    private List<String> black_package;

    public AdConfigs getAd_code_config() {
        return ad_code_config;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public String getComplete_jump_url() {
        return complete_jump_url;
    }

    public String getDaily_video_limit() {
        return daily_video_limit;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getIs_majia() {
        return is_majia;
    }

    /**
     * Parses daily_video_limit with AppUtils.parseInt on every call, so a newly set limit shows up
     * on the next read. The result for null or non-numeric text is whatever that helper returns.
     */
    public int getTodayLimitCountVideo() {
        return AppUtils.parseInt(getDaily_video_limit());
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setAd_code_config(AdConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setComplete_jump_url(String complete_jump_url) {
        this.complete_jump_url = complete_jump_url;
    }

    public void setDaily_video_limit(String daily_video_limit) {
        this.daily_video_limit = daily_video_limit;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }
}
