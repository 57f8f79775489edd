package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface IdiomStageDao {
    @Query("SELECT COUNT(*) FROM idiom_stage")
    int getCount();

    /**
     * Up to pageSize stages, in stage order, starting at stage id page (StageManager passes the
     * main-mode progress).
     */
    @Query("SELECT * FROM idiom_stage WHERE stageId >= :page ORDER BY stageId LIMIT :pageSize")
    List<IdiomStageBean> loadIdiomStageBeans(int page, int pageSize);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addIdiomStageBean(IdiomStageBean bean);
}
