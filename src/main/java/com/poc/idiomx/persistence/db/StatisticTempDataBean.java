/*
 * Room entity for the statistics queue. Room builds rows through the no-argument constructor and
 * the setters, while code creating an event uses the eleven-argument constructor, which fills
 * every column except id. id is assigned on insert, which gives StatisticTempDataDao its
 * oldest-first order.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A statistics event stored until the statistics SDK is ready, then replayed and removed.
 */
@Entity(tableName = "statistic_temp_data")
public class StatisticTempDataBean {
    /**
     * funId and optionResults start at 0 when only the setters are used.
     */
    private int funId;
    /**
     * The string fields start empty, so a column left unset is stored as empty text, not null.
     */
    private String obj = "";
    private String optionCode = "";
    private int optionResults;
    private String entrance = "";
    private String tabCategory = "";
    private String position = "";
    private String associatedObj = "";
    private String aId = "";
    private String remark = "";
    private boolean immediately;
    /**
     * With autoGenerate an id of 0 counts as unset, so Room assigns the next id on insert; the
     * inserted bean itself keeps 0, so delete using a bean read back from the table.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Room uses this constructor, since the other one is ignored.
     */
    public StatisticTempDataBean() {
    }

    @Ignore
    public StatisticTempDataBean(int funId, String obj, String optionCode, int optionResults, String entrance,
                                 String tabCategory, String position, String associatedObj, String aId,
                                 String remark, boolean immediately) {
        // Arguments are stored as passed, so a null string replaces the empty default.
        this.funId = funId;
        this.obj = obj;
        this.optionCode = optionCode;
        this.optionResults = optionResults;
        this.entrance = entrance;
        this.tabCategory = tabCategory;
        this.position = position;
        this.associatedObj = associatedObj;
        this.aId = aId;
        this.remark = remark;
        this.immediately = immediately;
    }

    public int getFunId() {
        return funId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public int getOptionResults() {
        return optionResults;
    }

    public void setOptionResults(int optionResults) {
        this.optionResults = optionResults;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getTabCategory() {
        return tabCategory;
    }

    public void setTabCategory(String tabCategory) {
        this.tabCategory = tabCategory;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAssociatedObj() {
        return associatedObj;
    }

    public void setAssociatedObj(String associatedObj) {
        this.associatedObj = associatedObj;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Named get…, not is…, so Kotlin reads it as {@code immediately}. */
    public boolean getImmediately() {
        return immediately;
    }

    public void setImmediately(boolean immediately) {
        this.immediately = immediately;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
