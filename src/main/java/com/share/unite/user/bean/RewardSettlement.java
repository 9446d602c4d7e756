/*
 * Holds a reward result: a template carrying the coin amount, today's video count and the coin
 * total, all as strings.
 */
package com.share.unite.user.bean;

public class RewardSettlement {

    /**
     * Being static, a Template is created apart from any RewardSettlement instance and attached
     * through setSettlement_template.
     */
    public static class Template  {
        private String reward_coin;

        public String getReward_coin() {
            return reward_coin;
        }

        public void setReward_coin(String reward_coin) {
            this.reward_coin = reward_coin;
        }
    }

    /**
     * Null until setSettlement_template runs, so reading reward_coin through
     * getSettlement_template needs a null check first.
     */
    private Template settlement_template;
    private String today_video_num;
    private String total_coin;

    public Template getSettlement_template() {
        return settlement_template;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setSettlement_template(Template settlement_template) {
        this.settlement_template = settlement_template;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }
}
