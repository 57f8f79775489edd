package com.poc.idiomx.net.bean;

/**
 * Common part of the game and mission configs of ISO1880519. Joining one marks its activityType
 * through ISO1880526.
 */
public class BaseIdiomConfig implements IMarkActivity {

    /** Unique id of the activity, e.g. "new_user_gift" or "Limited_1". */
    private String activityType;

    /** Entrance the config belongs to: 3 is the quiz; 5 and 7 are marked as timed activities. */
    private int enterCode;

    /** Times the user has joined; a mission with 1 is done. */
    private int joinAmount;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getEnterCode() {
        return enterCode;
    }

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    public int getJoinAmount() {
        return joinAmount;
    }

    public void setJoinAmount(int joinAmount) {
        this.joinAmount = joinAmount;
    }

    /** Takes the join count ISO1880532 reported for this activity type. */
    public void initActivityJoinAmount(int joinAmount) {
        this.joinAmount = joinAmount;
    }

    @Override
    public String getActivityTypeName() {
        return activityType;
    }

    /** Counts the join the server has just accepted, so a mission reads as done at once. */
    @Override
    public void markActivityJoin() {
        joinAmount++;
    }
}
