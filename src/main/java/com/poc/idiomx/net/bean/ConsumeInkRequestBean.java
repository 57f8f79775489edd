package com.poc.idiomx.net.bean;

/**
 * Body of ISO1880531: changes the user's pen ink by a signed delta: consuming 3 sends -3, adding 2
 * sends 2.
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
