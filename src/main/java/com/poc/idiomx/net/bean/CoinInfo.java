package com.poc.idiomx.net.bean;

/**
 * Balance of one coin code. The app changes the amounts in memory when it credits or spends, before
 * the server confirms the order.
 */
public class CoinInfo {

    /** "coin" or "cash". */
    private String coinCode;

    /** What the user holds now. */
    private int existingCoin;

    /** The running total kept next to existingCoin. */
    private int totalCoin;

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getExistingCoin() {
        return existingCoin;
    }

    public void setExistingCoin(int existingCoin) {
        this.existingCoin = existingCoin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }
}
