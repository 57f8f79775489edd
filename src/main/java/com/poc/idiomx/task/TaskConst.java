package com.poc.idiomx.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TaskConst {
    // Marks an int holding one of DONE, UNRECEIVER or UNDONE
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}


    /**
     * Task type codes share the values 1 to 3 with the state codes.
     */
    int DAILY_TASK = 1;
    int GROWTH_TASK = 2;
    int GAMING_TASK = 3;

    int DONE = 3;
    int UNRECEIVER = 2;
    int UNDONE = 1;


}
