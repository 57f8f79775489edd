package com.poc.idiomx.net.bean;

/** Body of ISO1880518: asks whether a withdraw tier can be taken. */
public class CheckWithdrawRequestBean extends BaseRequestBean {

    private int cashOutId;

    private String coinCode = "coin";

    /** Payment partner; the app always sends 1. */
    private int partner = 1;

    public int getCashOutId() {
        return cashOutId;
    }

    public void setCashOutId(int cashOutId) {
        this.cashOutId = cashOutId;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }
}
