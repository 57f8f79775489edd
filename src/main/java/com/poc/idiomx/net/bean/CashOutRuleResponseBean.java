package com.poc.idiomx.net.bean;

import java.util.List;

/**
 * Answer of ISO1880520: the withdraw rules and the user's withdraw flags. The flags are 0/1 values;
 * after a withdraw the app edits them in place instead of fetching again.
 */
public class CashOutRuleResponseBean {

    /** The withdraw tiers; callers sort this list in place. */
    private List<CashOutRuleBean> withdrawAmounts;

    /** 1 until the first withdraw. */
    private int firstTimeWithdraw;

    /** 1 once the user withdrew today. */
    private int todayWithdraw;

    private int quickWithdraw;

    private int quickWithdrawSuccess;

    private int newUserExclusive;

    private int normalWithdrawSuccess;

    /** 0 none yet; the app sets 3 after a withdraw. */
    private int withdrawStatus;

    /** 1 when the user has withdrawn today. */
    private int isTodayWithdraw;

    public List<CashOutRuleBean> getWithdrawAmounts() {
        return withdrawAmounts;
    }

    public void setWithdrawAmounts(List<CashOutRuleBean> withdrawAmounts) {
        this.withdrawAmounts = withdrawAmounts;
    }

    public int getFirstTimeWithdraw() {
        return firstTimeWithdraw;
    }

    public void setFirstTimeWithdraw(int firstTimeWithdraw) {
        this.firstTimeWithdraw = firstTimeWithdraw;
    }

    public int getTodayWithdraw() {
        return todayWithdraw;
    }

    public void setTodayWithdraw(int todayWithdraw) {
        this.todayWithdraw = todayWithdraw;
    }

    public int getQuickWithdraw() {
        return quickWithdraw;
    }

    public void setQuickWithdraw(int quickWithdraw) {
        this.quickWithdraw = quickWithdraw;
    }

    public int getQuickWithdrawSuccess() {
        return quickWithdrawSuccess;
    }

    public void setQuickWithdrawSuccess(int quickWithdrawSuccess) {
        this.quickWithdrawSuccess = quickWithdrawSuccess;
    }

    public int getNewUserExclusive() {
        return newUserExclusive;
    }

    public void setNewUserExclusive(int newUserExclusive) {
        this.newUserExclusive = newUserExclusive;
    }

    public int getNormalWithdrawSuccess() {
        return normalWithdrawSuccess;
    }

    public void setNormalWithdrawSuccess(int normalWithdrawSuccess) {
        this.normalWithdrawSuccess = normalWithdrawSuccess;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public int getIsTodayWithdraw() {
        return isTodayWithdraw;
    }

    public void setIsTodayWithdraw(int isTodayWithdraw) {
        this.isTodayWithdraw = isTodayWithdraw;
    }
}
