package com.poc.idiomx.net.bean;

import java.util.List;

/**
 * A withdraw tier of ISO1880519 with its turntable: reaching the level unlocks the tier and one
 * turntable draw. The draw's odds and amounts depend on the user's value crowd.
 */
public class IdiomTurntableInfo implements IMarkActivity {

    /** Stages to pass for this tier. */
    private int level;

    /** Position of the tier, from 0. */
    private int index;

    /** Turntable rewards taken; more than 0 means taken. */
    private int joinAmount;

    /** Turntable odds and amounts per crowd. */
    private List<WithdrawConfig> withdrawConfigs;

    /** True when the turntable gave this tier's withdraw. */
    private boolean prizeWithdraw;

    /** The withdraw rule of this tier, or null; its coinAmount is the amount shown. */
    private CashOutRuleBean withOutRuleBean;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getJoinAmount() {
        return joinAmount;
    }

    public void setJoinAmount(int joinAmount) {
        this.joinAmount = joinAmount;
    }

    public List<WithdrawConfig> getWithdrawConfigs() {
        return withdrawConfigs;
    }

    public void setWithdrawConfigs(List<WithdrawConfig> withdrawConfigs) {
        this.withdrawConfigs = withdrawConfigs;
    }

    public boolean isPrizeWithdraw() {
        return prizeWithdraw;
    }

    public void setPrizeWithdraw(boolean prizeWithdraw) {
        this.prizeWithdraw = prizeWithdraw;
    }

    public CashOutRuleBean getWithOutRuleBean() {
        return withOutRuleBean;
    }

    public void setWithOutRuleBean(CashOutRuleBean withOutRuleBean) {
        this.withOutRuleBean = withOutRuleBean;
    }

    /** Takes the join count ISO1880532 reported for getActivityTypeName(). */
    public void initActivityJoinAmount(int joinAmount) {
        this.joinAmount = joinAmount;
    }

    /** Whether the turntable reward of this tier was already taken. */
    public boolean hasReceiveAward() {
        return joinAmount > 0;
    }

    /**
     * The settings of the given crowd, or null when there are none; the caller then falls back to
     * coins.
     */
    public WithdrawConfig getWithdrawConfig(String crowd) {
        if (withdrawConfigs == null || crowd == null) {
            return null;
        }
        for (WithdrawConfig config : withdrawConfigs) {
            if (config != null && crowd.equals(config.getCrowd())) {
                return config;
            }
        }
        return null;
    }

    /**
     * A turntable has no activityType of its own; its activity is named after its level, e.g.
     * "turntable_5".
     */
    @Override
    public String getActivityTypeName() {
        return "turntable_" + level;
    }

    /** Counts the reward the server has just accepted, so hasReceiveAward() turns true. */
    @Override
    public void markActivityJoin() {
        joinAmount++;
    }

    @Override
    public String toString() {
        return "IdiomTurntableInfo{level=" + level + ", index=" + index + ", joinAmount="
                + joinAmount + ", prizeWithdraw=" + prizeWithdraw + "}";
    }

    /** Turntable settings for one value crowd. */
    public static class WithdrawConfig {

        /** Crowd name from the ad value AB config, or "null" when the crowd is unknown. */
        private String crowd;

        /**
         * Chance of the withdraw result, 0 to 100; the rest splits evenly between coins and cash.
         */
        private int percent;

        /** Coins of the coin result. */
        private int coinNum;

        /** Cash of the cash result. */
        private int cashNum;

        public String getCrowd() {
            return crowd;
        }

        public void setCrowd(String crowd) {
            this.crowd = crowd;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public int getCashNum() {
            return cashNum;
        }

        public void setCashNum(int cashNum) {
            this.cashNum = cashNum;
        }
    }
}
