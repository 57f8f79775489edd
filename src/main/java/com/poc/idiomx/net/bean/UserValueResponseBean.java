package com.poc.idiomx.net.bean;

/** Answer of the user value query. Negative values are clamped to 0 by the caller. */
public class UserValueResponseBean {

    /** Cost per acquisition of this user. */
    private float cpa;

    /** Value accumulated up to levelX. */
    private float levelXValue;

    /** Value accumulated up to levelY. */
    private float levelYValue;

    public float getCpa() {
        return cpa;
    }

    public void setCpa(float cpa) {
        this.cpa = cpa;
    }

    public float getLevelXValue() {
        return levelXValue;
    }

    public void setLevelXValue(float levelXValue) {
        this.levelXValue = levelXValue;
    }

    public float getLevelYValue() {
        return levelYValue;
    }

    public void setLevelYValue(float levelYValue) {
        this.levelYValue = levelYValue;
    }
}
