/*
 * Groups ad placement entries by ad kind, with one list per kind. The mapping of each list to its
 * kind is given on AppConfig's ad_code_config field, and each list is read and replaced as a
 * whole.
 */
package com.share.unite.user.bean;

import java.util.List;

public class AdConfigs {

    /**
     * None of the six lists is initialised, so every getter returns null until its setter runs,
     * and callers must tell null apart from an empty list.
     */
    private List<AdConfig> ad_banner;
    private List<AdConfig> ad_insert;
    private List<AdConfig> ad_full;
    private List<AdConfig> ad_splash;
    private List<AdConfig> ad_reward;
    private List<AdConfig> ad_stream;

    public List<AdConfig> getAd_banner() {
        return ad_banner;
    }

    public List<AdConfig> getAd_full() {
        return ad_full;
    }

    public List<AdConfig> getAd_insert() {
        return ad_insert;
    }

    public List<AdConfig> getAd_reward() {
        return ad_reward;
    }

    public List<AdConfig> getAd_splash() {
        return ad_splash;
    }

    public List<AdConfig> getAd_stream() {
        return ad_stream;
    }

    public void setAd_banner(List<AdConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public void setAd_full(List<AdConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public void setAd_insert(List<AdConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<AdConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<AdConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<AdConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }
}
