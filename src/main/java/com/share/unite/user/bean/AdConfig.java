/*
 * Holds one ad placement entry as plain strings: a weight, an ad id, a display order, a delay in
 * seconds, a type and a source, each with a matching getter and setter.
 */
package com.share.unite.user.bean;

public class AdConfig {

    // 几率（权重)
    private String prob;
    // 广告id
    private String ad_code;
    // 展示顺序
    private String show_index;
    // 延迟时间（秒）
    private String delayed_second = "0";
    // 广告类型
    private String ad_type;
    // 广告源
    private String ad_source;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    /**
     * Returns "0" rather than null when no delay was ever set, because the field starts at "0".
     * The other five getters return null in that case.
     */
    public String getDelayed_second() {
        return delayed_second;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
