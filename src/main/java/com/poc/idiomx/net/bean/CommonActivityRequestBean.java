package com.poc.idiomx.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of ISO1880526: marks activities (tasks, games, turntable prizes) as joined. Entries of
 * entrance 5 and 7 go into timingTypeList, all others into activityTypeList.
 */
public class CommonActivityRequestBean extends BaseRequestBean {

    /** Activity types to mark as joined. */
    private List<String> activityTypeList = new ArrayList<>();

    /** Timed activity types: those of entrance 5 and 7. */
    private List<String> timingTypeList = new ArrayList<>();

    public List<String> getActivityTypeList() {
        return activityTypeList;
    }

    public void setActivityTypeList(List<String> activityTypeList) {
        this.activityTypeList = activityTypeList;
    }

    public List<String> getTimingTypeList() {
        return timingTypeList;
    }

    public void setTimingTypeList(List<String> timingTypeList) {
        this.timingTypeList = timingTypeList;
    }
}
