package com.poc.idiomx.net.bean;

/**
 * Answer of ISO1880533 and ISO1880534: today's regression reward and whether it was drawn. The
 * server must send an object (for example {}), because null data counts as a failed call.
 */
public class RegressionRewardResponseBean {
    /** Coins of today's regression reward. */
    private int toDayReward;
    /** 1 once today's reward is drawn. */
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
