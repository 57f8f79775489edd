package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cash order kept locally until it is uploaded. The client sets index.
 */
@Entity(tableName = "cash_order")
public class CashOrderBean {
    @PrimaryKey
    private int index;
    private boolean uploaded;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
