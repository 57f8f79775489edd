package com.poc.idiomx.net.bean;

/** Answer of ISO1880511. Error 2000 (nothing stored yet) is turned into a default instance. */
public class SyncDataDownloadResponseBean {

    /** Stages passed in the main mode; the next stage to play is this + 1. */
    private int mainModeProgress;

    public int getMainModeProgress() {
        return mainModeProgress;
    }

    public void setMainModeProgress(int mainModeProgress) {
        this.mainModeProgress = mainModeProgress;
    }

    @Override
    public String toString() {
        return "SyncDataDownloadResponseBean{mainModeProgress=" + mainModeProgress + "}";
    }
}
