package com.poc.idiomx.net.bean;

import java.util.List;
import kotlin.Pair;

/**
 * A reward game of ISO1880519 (new-user gift, limited red envelopes, ...). The reward is drawn from
 * the range whose index matches the range holding the user's balance.
 */
public class IdiomGameConfig extends BaseIdiomConfig {

    /** 1 coins, 2 cash. */
    private int rewardType;

    /** Coin balance ranges [first, second], as {"first":a,"second":b}. */
    private List<Pair<Integer, Integer>> existCoinList;

    /** Coin reward ranges, one per range of existCoinList. */
    private List<Pair<Integer, Integer>> accessibleCoinList;

    /** Cash balance ranges. */
    private List<Pair<Integer, Integer>> existCashList;

    /** Cash reward ranges, one per range of existCashList. */
    private List<Pair<Integer, Integer>> accessibleCashList;

    private int intervalRound;

    private int toolShow;

    private int toolPriority;

    /** Most times the game can be joined. */
    private int enterLimit;

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public List<Pair<Integer, Integer>> getExistCoinList() {
        return existCoinList;
    }

    public void setExistCoinList(List<Pair<Integer, Integer>> existCoinList) {
        this.existCoinList = existCoinList;
    }

    public List<Pair<Integer, Integer>> getAccessibleCoinList() {
        return accessibleCoinList;
    }

    public void setAccessibleCoinList(List<Pair<Integer, Integer>> accessibleCoinList) {
        this.accessibleCoinList = accessibleCoinList;
    }

    public List<Pair<Integer, Integer>> getExistCashList() {
        return existCashList;
    }

    public void setExistCashList(List<Pair<Integer, Integer>> existCashList) {
        this.existCashList = existCashList;
    }

    public List<Pair<Integer, Integer>> getAccessibleCashList() {
        return accessibleCashList;
    }

    public void setAccessibleCashList(List<Pair<Integer, Integer>> accessibleCashList) {
        this.accessibleCashList = accessibleCashList;
    }

    public int getIntervalRound() {
        return intervalRound;
    }

    public void setIntervalRound(int intervalRound) {
        this.intervalRound = intervalRound;
    }

    public int getToolShow() {
        return toolShow;
    }

    public void setToolShow(int toolShow) {
        this.toolShow = toolShow;
    }

    public int getToolPriority() {
        return toolPriority;
    }

    public void setToolPriority(int toolPriority) {
        this.toolPriority = toolPriority;
    }

    public int getEnterLimit() {
        return enterLimit;
    }

    public void setEnterLimit(int enterLimit) {
        this.enterLimit = enterLimit;
    }
}
