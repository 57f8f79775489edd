package com.poc.idiomx.net.bean;

/** Body of ISO1880534: reports the returning-user reward. */
public class RegressionSyncRequestBean extends BaseRequestBean {

    /** Reward taken today. */
    private int toDayReward;

    /** 1 when the reward was drawn, else 0. */
    private int draw;

    public int getToDayReward() {
        return toDayReward;
    }

    public void setToDayReward(int toDayReward) {
        this.toDayReward = toDayReward;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }
}
