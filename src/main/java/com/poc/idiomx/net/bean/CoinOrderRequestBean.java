package com.poc.idiomx.net.bean;

/** Body of ISO1880202: opens a coin order. The answer's data is the order id as a bare string. */
public class CoinOrderRequestBean extends BaseRequestBean {

    /** 0 credits, 1 spends. */
    private int optType;

    /** "coin" or "cash". */
    private String coinCode;

    /** The amount. */
    private int optCoin;

    /** Free text describing the reason. */
    private String desc;

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getOptCoin() {
        return optCoin;
    }

    public void setOptCoin(int optCoin) {
        this.optCoin = optCoin;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
