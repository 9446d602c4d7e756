/*
 * Holds a user's profile and account figures as strings: id, avatar, nickname, coin total, money,
 * the vip value, a position and several counters.
 */
package com.share.unite.user.bean;

public class UserInfo {

    private String userid;
    private String avatar;
    private String nickname;
    /**
     * total_coin and today_video_num share their names with fields on RewardSettlement, but
     * nothing in this class copies values between the two.
     */
    private String total_coin;
    /**
     * vip, money, look_num and config_num start as "0", so their getters return "0" rather than
     * null on a fresh instance. userid, avatar, nickname, total_coin, position and today_video_num
     * have no default and start as null.
     */
    private String vip = "0";
    private String position;
    private String money = "0";
    private String look_num = "0";
    private String today_video_num;
    private String config_num = "0";

    public String getAvatar() {
        return avatar;
    }

    public String getConfig_num() {
        return config_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {
        return position;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public String getUserid() {
        return userid;
    }

    public String getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
