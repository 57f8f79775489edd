package com.poc.idiomx.net.bean;

/**
 * Body of ISO1880531: changes the user's pen ink. The callers send a signed delta: a negative num
 * adds ink (consuming -3 adds 3). When the call fails, abs(num) is kept to be replayed.
 */
public class ConsumeInkRequestBean extends BaseRequestBean {

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
