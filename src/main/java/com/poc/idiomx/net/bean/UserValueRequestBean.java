package com.poc.idiomx.net.bean;

/**
 * Body of the user value query (/api/v1/value/level/query): the value earned between two levels.
 */
public class UserValueRequestBean extends BaseRequestBean {

    /** Lower level, written "L" + number, e.g. "L0". */
    private String levelX;

    /** Upper level in the same form, e.g. "L5". */
    private String levelY;

    public String getLevelX() {
        return levelX;
    }

    public void setLevelX(String levelX) {
        this.levelX = levelX;
    }

    public String getLevelY() {
        return levelY;
    }

    public void setLevelY(String levelY) {
        this.levelY = levelY;
    }
}
