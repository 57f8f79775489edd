package com.poc.idiomx.net.bean;

/** One withdraw tier of ISO1880520. */
public class CashOutRuleBean {

    /** Sent back by ISO1880518 and ISO1880509. */
    private int cashOutId;

    /** Coins the tier costs; 10000 coins show as 1 unit of cash. */
    private int coinAmount;

    /** "coin" or "cash". */
    private String coinCode;

    /** 6: unlocked by reaching limitBreakTimes stages (turntable tier). */
    private int commonState;

    /** Stages needed for the tier. */
    private int limitBreakTimes;

    /** Sign-in days needed for the tier. */
    private int limitSignDays;

    /** 0, 1 or 2. */
    private int withdrawType;

    /** Tier state; callers test for 2, 5 and 6. */
    private int state;

    /** Cash amount as a decimal string, e.g. "0.3". */
    private String realCurrency;

    public int getCashOutId() {
        return cashOutId;
    }

    public void setCashOutId(int cashOutId) {
        this.cashOutId = cashOutId;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getCommonState() {
        return commonState;
    }

    public void setCommonState(int commonState) {
        this.commonState = commonState;
    }

    public int getLimitBreakTimes() {
        return limitBreakTimes;
    }

    public void setLimitBreakTimes(int limitBreakTimes) {
        this.limitBreakTimes = limitBreakTimes;
    }

    public int getLimitSignDays() {
        return limitSignDays;
    }

    public void setLimitSignDays(int limitSignDays) {
        this.limitSignDays = limitSignDays;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRealCurrency() {
        return realCurrency;
    }

    public void setRealCurrency(String realCurrency) {
        this.realCurrency = realCurrency;
    }
}
