package com.poc.idiomx.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.poc.idiomx.net.bean.SyncDataUploadRequestBean;

/**
 * A game progress record kept until it is uploaded. Keys count up per user, so a row is one user's
 * key. value holds the record as JSON; gameProgress is the parsed record and is not stored.
 */
@Entity(tableName = "game_progress", primaryKeys = {"userId", "key"})
public class GameProgressCache {
    private int key;
    @NonNull
    private String userId = "";
    private String value;
    private long updateTime;

    @Ignore
    private SyncDataUploadRequestBean.GameProgress gameProgress;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public SyncDataUploadRequestBean.GameProgress getGameProgress() {
        return gameProgress;
    }

    public void setGameProgress(SyncDataUploadRequestBean.GameProgress gameProgress) {
        this.gameProgress = gameProgress;
    }
}
