package com.poc.idiomx.net.bean;

/** Body of ISO1880536: raises the person or the building level. */
public class LevelSyncRequestBean extends BaseRequestBean {

    /** 1 to raise the person level, else 0. */
    private int personLevelIncrease;

    /** 1 to raise the building level, else 0. */
    private int buildingLevelIncrease;

    public int getPersonLevelIncrease() {
        return personLevelIncrease;
    }

    public void setPersonLevelIncrease(int personLevelIncrease) {
        this.personLevelIncrease = personLevelIncrease;
    }

    public int getBuildingLevelIncrease() {
        return buildingLevelIncrease;
    }

    public void setBuildingLevelIncrease(int buildingLevelIncrease) {
        this.buildingLevelIncrease = buildingLevelIncrease;
    }
}
