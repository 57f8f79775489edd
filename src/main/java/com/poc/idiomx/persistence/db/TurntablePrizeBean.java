package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A turntable prize won at a level and not yet taken.
 */
@Entity(tableName = "turntable_prize")
public class TurntablePrizeBean {
    @PrimaryKey
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
