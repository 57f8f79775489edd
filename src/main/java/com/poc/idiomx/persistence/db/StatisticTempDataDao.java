/*
 * Room access to the statistics queue: append, read all oldest first, and delete one event at a
 * time.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StatisticTempDataDao {
    @Insert
    void addDataBean(StatisticTempDataBean bean);

    /** Stored events, oldest first. */
    @Query("SELECT * FROM statistic_temp_data ORDER BY id")
    List<StatisticTempDataBean> loadDataBeans();

    /**
     * Matches on id, so the bean needs its stored id.
     */
    @Delete
    void removeDataBean(StatisticTempDataBean bean);
}
