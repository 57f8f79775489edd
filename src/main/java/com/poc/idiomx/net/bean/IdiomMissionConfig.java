package com.poc.idiomx.net.bean;

/** A task of ISO1880519. It is done once joinAmount is 1. */
public class IdiomMissionConfig extends BaseIdiomConfig {

    /** 2 growth (stages passed), 3 quiz rounds. */
    private int missionType;

    /** 1 coins, 2 cash, 3 a quiz mission. */
    private int rewardType;

    /** Coin reward. */
    private int accessibleCoin;

    /** Cash reward. */
    private int accessibleCash;

    /** Stages to pass. */
    private int roundTimes;

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getAccessibleCoin() {
        return accessibleCoin;
    }

    public void setAccessibleCoin(int accessibleCoin) {
        this.accessibleCoin = accessibleCoin;
    }

    public int getAccessibleCash() {
        return accessibleCash;
    }

    public void setAccessibleCash(int accessibleCash) {
        this.accessibleCash = accessibleCash;
    }

    public int getRoundTimes() {
        return roundTimes;
    }

    public void setRoundTimes(int roundTimes) {
        this.roundTimes = roundTimes;
    }
}
