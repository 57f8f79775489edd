package com.poc.idiomx.net.bean;

/** Body of ISO1880203: carries out an order opened by ISO1880202. */
public class CoinOptRequestBean extends BaseRequestBean {

    /** The id ISO1880202 returned. */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
