package com.poc.idiomx.net.bean;

import java.util.List;

/**
 * Answer of ISO1880211. A missing coinInfoList fails the call with code -2; an empty list does not.
 */
public class CoinInfoResponseBean {

    /** One entry per coin code, "coin" and "cash". */
    private List<CoinInfo> coinInfoList;

    public List<CoinInfo> getCoinInfoList() {
        return coinInfoList;
    }

    public void setCoinInfoList(List<CoinInfo> coinInfoList) {
        this.coinInfoList = coinInfoList;
    }
}
