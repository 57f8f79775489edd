package com.poc.idiomx.net.bean;

/** Answer of ISO1880530 (ink count) and of ISO1880531 (count after the change). */
public class InkResponseBean {

    /** The user's pen ink after the call. */
    private int inkNum;

    public int getInkNum() {
        return inkNum;
    }

    public void setInkNum(int inkNum) {
        this.inkNum = inkNum;
    }
}
