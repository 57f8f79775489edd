package com.poc.idiomx.net.bean;

import java.util.List;

/**
 * Answer of ISO1880532. Each joinAmount is copied into the config of the same activity type from
 * ISO1880519.
 */
public class CommonActivityInfoResponseBean {

    private List<ActivityInfo> activityInfos;

    public List<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    public void setActivityInfos(List<ActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    /** How often the user has joined one activity. */
    public static class ActivityInfo {

        /** Matches an activityType of ISO1880519 (a turntable: its activity type name). */
        private String activityType;

        private int joinAmount;

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public int getJoinAmount() {
            return joinAmount;
        }

        public void setJoinAmount(int joinAmount) {
            this.joinAmount = joinAmount;
        }
    }
}
